/*
 * Lets the user type a referral code, optionally prefilled from newInstance's argument, and passes
 * it to the host through RedeemInvitationListener. The host must implement that interface:
 * onAttach casts the host to it and throws ClassCastException otherwise. A TextWatcher keeps the
 * confirm button enabled only while the field has text. The public showRedeemedMessage swaps the
 * input and the button for the redeemed message.
 */
package com.garrovia.mainApp.module.navFriends;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.garrovia.mainApp.R;

import app.util.UiUtils;

public class RedeemInvitationFragment extends Fragment {

    private RedeemInvitationListener listener;
    private EditText codeEditText;
    private AppCompatButton confirmButton;
    private LinearLayout redeemedMessageLayout;

    public static RedeemInvitationFragment newInstance(String code) {
        RedeemInvitationFragment fragment = new RedeemInvitationFragment();
        Bundle args = new Bundle();
        // May be the empty string. onCreateView puts whatever is stored here into the field.
        args.putString("arg_tag_referral_code", code);
        fragment.setArguments(args);

        return fragment;
    }

    // API 23 以下由此取得監聽器
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This overload assigns the listener only below API 23. The Context overload assigns it on
        // every level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (activity instanceof RedeemInvitationListener) {
                listener = (RedeemInvitationListener) activity;
            } else {
                throw new ClassCastException(activity.toString() + " must implement RedeemInvitationFragment.RedeemInvitationListener");
            }
        }
    }

    // Activity 與 Fragment 有關的方法
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RedeemInvitationListener) {
            listener = (RedeemInvitationListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement RedeemInvitationFragment.RedeemInvitationListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redemption, container, false);

        codeEditText = view.findViewById(R.id.fragment_redemption_ed);
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every edit, including the setText call at the end of onCreateView. So a
                // prefilled code enables the button, and clearing the field disables it again.
                setConfirmEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmButton = view.findViewById(R.id.fragment_redemption_acb_confirm);

        // Sets the starting state before any edit: an empty field leaves the button disabled.
        // confirmButton must already be found, because setConfirmEnabled uses it.
        setConfirmEnabled(!codeEditText.getText().toString().isEmpty());
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEditText.getText().toString();

                // getText().toString() does not return null, so only the empty check matters. The
                // watcher normally keeps the button disabled in that case anyway.
                if (code == null || code.isEmpty()) {

                    UiUtils.showAlert(getContext(), getString(R.string.invalidInput));
                } else {
                    if (listener != null) {
                        listener.redeemCode(code);
                    } else {
                        // Without a listener the code cannot reach the host, so the user sees a
                        // general error instead.
                        UiUtils.showAlert(getContext(), getString(R.string.general_error));
                    }
                }

            }
        });

        redeemedMessageLayout = view.findViewById(R.id.fragment_redemption_ll_redeemed_message);

        // The default covers both a missing key and a stored null, so setText always gets a
        // string. For example, 'ABC123' prefills the field and, through the watcher, enables the
        // button.
        String referralCode = getArguments().getString("arg_tag_referral_code", "");
        codeEditText.setText(referralCode);

        return view;
    }

    /**
     * Keeps the enabled flag and the background in step: rounded_button when enabled,
     * round_corner_thanks_btn_disabled otherwise. It needs confirmButton, so it works only after
     * onCreateView has found that view.
     */
    private void setConfirmEnabled(boolean isEnabled) {
        confirmButton.setEnabled(isEnabled);

        int resId = isEnabled ? R.drawable.rounded_button : R.drawable.round_corner_thanks_btn_disabled;
        confirmButton.setBackgroundResource(resId);
    }

    /**
     * Uses views found in onCreateView, so it must only be called while this fragment's view
     * exists.
     */
    public void showRedeemedMessage() {
        redeemedMessageLayout.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        codeEditText.setVisibility(View.GONE);
    }

    /**
     * The host receives the raw text of the field, which is non-empty whenever this is called.
     */
    public interface RedeemInvitationListener {
        void redeemCode(String code);
    }


}
