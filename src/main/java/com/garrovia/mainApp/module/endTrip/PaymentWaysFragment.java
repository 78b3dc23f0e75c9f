/*
 * Shows a trip-end payment choice between the activity's default payment method and a points
 * option, and reports the user's picks to the hosting activity through PaymentWaysListener.
 * newInstance stores the trip in the fragment arguments, onCreate reads it back together with the
 * activity-scoped TripViewModel, and onResume uses both to reset the selection, enable or disable
 * points and show the balance. onCreateView binds every view, so onResume, setPointsSelected and
 * enableConfirmButton need it to have run first. A confirm tap disables the button before it
 * notifies the host, and the button stays disabled until enableConfirmButton is called.
 */
package com.garrovia.mainApp.module.endTrip;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.data.bean.UserTrip;

import app.payment.ui.TripViewModel;

import app.util.PaymentType;

public class PaymentWaysFragment extends Fragment
{
    /**
     * Key shared by newInstance, which writes the trip into the arguments, and onCreate, which
     * reads it back.
     */
    private static final String FRAGMENT_ARG_TAG_USER_TRIP = "fragment_arg_tag_user_trip";

    /**
     * The hosting activity has to implement this, or onAttach throws ClassCastException when the
     * fragment is attached.
     */
    public interface PaymentWaysListener
    {
        void onPointsToggled(boolean isChecked);
        void onOtherWaysClicked();
        void onClickConfirm();
    }

    private TripViewModel viewModel;
    private PaymentWaysFragment.PaymentWaysListener listener;

    private ImageView selectedIcon;
    private TextView selectedText;
    private RadioButton selectedRadio;

    private TextView pointsText;
    private RadioButton pointsRadio;

    private AppCompatButton confirmButton;

    /**
     * Set only in onCreate from the arguments; it is null when newInstance was given null, and
     * onResume then disables points and shows a zero balance.
     */
    private UserTrip userTrip;

    /**
     * The trip goes in as a Serializable argument, so it is still there when the framework
     * recreates the fragment; onCreate calls getArguments() directly and needs arguments set this
     * way.
     */
    public static PaymentWaysFragment newInstance(UserTrip userTrip)
    {
        PaymentWaysFragment instance = new PaymentWaysFragment();

        Bundle args = new Bundle();
        args.putSerializable(FRAGMENT_ARG_TAG_USER_TRIP, userTrip);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // This overload checks only below API M; the Context overload below makes the same check
        // on every version.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
        {
            if (activity instanceof PaymentWaysFragment.PaymentWaysListener)
            {
                listener = (PaymentWaysFragment.PaymentWaysListener) activity;
            }
            else
            {
                throw new ClassCastException(activity.toString() + " must implement PaymentWaysFragment.PaymentWaysListener");
            }
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if (context instanceof PaymentWaysFragment.PaymentWaysListener)
        {
            listener = (PaymentWaysFragment.PaymentWaysListener) context;
        }
        else
        {
            throw new ClassCastException(context.toString() + " must implement PaymentWaysFragment.PaymentWaysListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Scoping to requireActivity() returns the same TripViewModel instance to every fragment
        // of this activity, so the default method and points balance come from shared state.
        viewModel = ViewModelProviders.of(requireActivity()).get(TripViewModel.class);
        userTrip = (UserTrip) getArguments().getSerializable(FRAGMENT_ARG_TAG_USER_TRIP);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_payment_ways, container, false);

        selectedIcon = rootView.findViewById(R.id.fragment_payment_ways_iv_selected_icon);
        selectedText = rootView.findViewById(R.id.fragment_payment_ways_tv_selected);
        selectedRadio = rootView.findViewById(R.id.fragment_payment_ways_rb_selected);
        // Tapping the default-method radio unchecks points and reports false through
        // onPointsToggled.
        selectedRadio.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setPointsSelected(false);
            }
        });

        pointsText = rootView.findViewById(R.id.fragment_payment_ways_tv_points);
        pointsRadio = rootView.findViewById(R.id.fragment_payment_ways_rb_points);
        pointsRadio.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setPointsSelected(true);
            }
        });

        View otherWaysRow = rootView.findViewById(R.id.fragment_payment_ways_row_other_ways);
        otherWaysRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onOtherWaysClicked();
                }
            }
        });

        confirmButton = rootView.findViewById(R.id.fragment_payment_ways_acb_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The isEnabled check together with disabling before the callback gives one
                // onClickConfirm per enable cycle, so repeated taps do not confirm twice.
                if (listener != null && confirmButton.isEnabled())
                {
                    confirmButton.setEnabled(false);
                    listener.onClickConfirm();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Every resume puts the selection back on the default method and unchecks points directly,
        // not through setPointsSelected, so onPointsToggled is not called for this reset.
        updateSelectedPayment();

        if (userTrip != null)
        {
            // The points radio is enabled from viewModel.hasEnoughPoints applied to the trip total.
            pointsRadio.setEnabled(viewModel.hasEnoughPoints(userTrip.getTotal()));
            // The balance is shown as its plain decimal string, for example 120 becomes "120".
            pointsText.setText("" + viewModel.getPointsBalance());

            // Orange when getPointsBalance() is above zero, light otherwise, including zero and
            // negatives.
            int balanceTextColor;
            if (viewModel.getPointsBalance() > 0)
            {
                balanceTextColor = ContextCompat.getColor(getContext(), R.color.colorTextOrange);
            }
            else
            {
                balanceTextColor = ContextCompat.getColor(getContext(), R.color.colorTextLight);
            }

            pointsText.setTextColor(balanceTextColor);
        }
        else
        {
            // With no trip there is no total to test, so points cannot be chosen and the balance
            // shows as 0 in the light color.
            pointsRadio.setEnabled(false);

            pointsText.setText("0");

            int balanceTextColor = ContextCompat.getColor(getContext(), R.color.colorTextLight);
            pointsText.setTextColor(balanceTextColor);
        }
    }

    /**
     * The initial LINE Pay icon and label stay in place for any PaymentType other than the four
     * cases below. For example, googlePay swaps both for the Google Pay drawable and string.
     */
    private void updateSelectedPayment()
    {
        PaymentType type = viewModel.getDefaultPaymentMethodType();

        int iconId = R.drawable.linepay;
        int stringId = R.string.line_pay;
        switch (type)
        {
            case googlePay:
                iconId = R.drawable.googlepay;
                stringId = R.string.googlepay_button_content_description;
                break;
            case pay2Go:
                iconId = R.drawable.payment_icon;
                stringId = R.string.credit_card;
                break;
            case jkoPay:
                iconId = R.drawable.jkopay;
                stringId = R.string.jko_pay;
                break;
            case aliPay:
                iconId = R.drawable.alipay;
                stringId = R.string.ali_pay;
                break;
        }

        selectedIcon.setImageResource(iconId);
        selectedText.setText(getString(stringId));
        selectedRadio.setChecked(true);
        pointsRadio.setChecked(false);
    }

    /**
     * The two radios are checked and unchecked explicitly so that exactly one of them is on, and
     * then the host is told whether points are now selected.
     */
    private void setPointsSelected(boolean selected)
    {
        pointsRadio.setChecked(selected);
        selectedRadio.setChecked(!selected);

        if (listener != null)
        {
            listener.onPointsToggled(selected);
        }
    }

    /**
     * This is the only way back to an enabled confirm button after a tap, and it needs
     * onCreateView to have bound confirmButton.
     */
    public void enableConfirmButton()
    {
        confirmButton.setEnabled(true);
    }
}
