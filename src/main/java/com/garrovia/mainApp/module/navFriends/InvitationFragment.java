/*
 * Shows the user's own referral code and a share button, using a ReferralInfo passed in through
 * newInstance's argument Bundle. The host activity must implement InvitationListener: onAttach
 * casts the host to it and throws ClassCastException otherwise, and the share button hands each
 * tap to that listener. onCreateView reads the ReferralInfo back from the arguments. When it is
 * absent, the fragment shows an error alert and leaves the button disabled instead of showing a
 * code.
 */
package com.garrovia.mainApp.module.navFriends;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.garrovia.mainApp.R;

import app.util.UiUtils;
import referral.ReferralInfo;

public class InvitationFragment extends Fragment {
    // 與 Activity 之間通訊用
    private InvitationListener listener;
    private ReferralInfo referralInfo;

    public static InvitationFragment newInstance(ReferralInfo info) {

        InvitationFragment fragment = new InvitationFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable under the same key that onCreateView reads back, so the info
        // comes back with the arguments when the fragment is recreated.
        args.putSerializable("arg_tag_referral_info", info);
        fragment.setArguments(args);

        return fragment;
    }

    // API 23 以下由此取得監聽器
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This overload assigns the listener only below API 23. The Context overload below assigns
        // it on every level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (activity instanceof InvitationListener) {
                listener = (InvitationListener) activity;
            } else {
                throw new ClassCastException(activity.toString() + " must implement InvitationFragment.InvitationListener");
            }
        }
    }

    // Activity 與 Fragment 有關的方法
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof InvitationListener) {
            listener = (InvitationListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement InvitationFragment.InvitationListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invitation, container, false);

        // getArguments() is non-null only when the fragment was made by newInstance. A missing key
        // or a null info gives null here and takes the error branch below.
        referralInfo = (ReferralInfo) getArguments().getSerializable("arg_tag_referral_info");

        TextView textView = view.findViewById(R.id.fragment_invitation_tv_code);

        AppCompatButton button = view.findViewById(R.id.fragment_invitation_acb_invite);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Guards against a tap arriving while no listener has been attached yet. Such a
                // tap does nothing.
                if (listener != null) {
                    listener.shareInvitation();
                }
            }
        });


        // With no info, the code text stays as the layout left it, an alert appears, and the
        // button gets the gray disabled background so sharing cannot start.
        if (referralInfo == null) {
            UiUtils.showAlert(getContext(), getString(R.string.general_error));

            button.setBackgroundResource(R.drawable.round_corner_gray_disable);
            button.setEnabled(false);
        } else {
            textView.setText(referralInfo.getReferralCode());

            button.setBackgroundResource(R.drawable.rounded_button);
            button.setEnabled(true);
        }


        return view;
    }

    /**
     * Implemented by the host activity. It is called on each tap of the invite button.
     */
    public interface InvitationListener {
        void shareInvitation();
    }


}
