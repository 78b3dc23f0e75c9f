/*
 * Shows a one-button alert dialog whose text comes from its arguments. newInstance stores a plain
 * message, and onCreateView shows that message as is. When only a string resource id is present,
 * it instead formats that resource with a price argument and renders the result as HTML. The
 * button dismisses the dialog, and with neither key the text view keeps whatever the layout gives
 * it.
 */
package app.payment.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.garrovia.mainApp.R;

/**
 * Payment Alert Dialog
 */

public class PaymentAlertDialogFragment extends DialogFragment {

    public static PaymentAlertDialogFragment newInstance(String message) {
        PaymentAlertDialogFragment fragment = new PaymentAlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("arg_key_alert_message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.payment_alert_view, container, false);
        v.findViewById(R.id.payment_alert_view_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        Bundle bundle = getArguments();
        TextView alertTv = v.findViewById(R.id.payment_alert_view_tv_msg);
        // A message key wins over the resource key. A null message stored by newInstance still
        // counts as present, and getString's default turns it into empty text.
        if (bundle != null && bundle.containsKey("arg_key_alert_message")) {
            alertTv.setText(getArguments().getString("arg_key_alert_message", ""));
        } else if (bundle != null && bundle.containsKey("arg_key_alert_message_res")) {
            int resId = bundle.getInt("arg_key_alert_message_res");
            String priceStr = bundle.getString("arg_key_alert_message_price", "");
            // Android N and later take the flags argument, while older versions only offer the
            // one-argument fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                alertTv.setText(Html.fromHtml(getString(resId, priceStr), Html.FROM_HTML_MODE_LEGACY));
            } else {
                alertTv.setText(Html.fromHtml(getString(resId, priceStr)));
            }
        }
        return v;
    }
}
