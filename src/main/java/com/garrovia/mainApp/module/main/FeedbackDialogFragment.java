/*
 * Lets the user tick one of three check boxes and sends the matching reason text, with the scooter
 * id, to ScooterRepository.triggerLocation. Each ticked box is also logged to AnalyticsTracker.
 * The scooter id reaches onCreateView through the arguments set by newInstance. onCreateView wires
 * the close icon, the thanks button and the three boxes. Each box's listener clears the other
 * boxes and sets whether the thanks button is enabled. show is overridden to commit with state
 * loss allowed, and onViewCreated stops outside touches from cancelling the dialog.
 */
package com.garrovia.mainApp.module.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import app.repository.ScooterRepository;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;

/**
 * Asks why a reservation was cancelled and sends the chosen reason with the scooter id.
 */
public class FeedbackDialogFragment extends DialogFragment {
    /**
     * Stays 0, and is sent as 0, if the fragment was created without newInstance and no arguments
     * were set.
     */
    public long scooterId = 0L;
    private static final String ARG_SCOOTER_ID = "scooter_id";

    public FeedbackDialogFragment() {
    }

    public static FeedbackDialogFragment newInstance(long scooterId) {
        FeedbackDialogFragment frag = new FeedbackDialogFragment();
        // Held in a field and also in the arguments Bundle, so it survives recreation.
        frag.scooterId = scooterId;
        Bundle args = new Bundle();
        args.putLong(ARG_SCOOTER_ID, scooterId);
        frag.setArguments(args);
        return frag;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The Bundle value wins. The current field value is only the fallback when the key is
        // absent.
        if (getArguments() != null) {
            scooterId = getArguments().getLong(ARG_SCOOTER_ID, scooterId);
        }
        View rootView = inflater.inflate(R.layout.feedback_layout, container, false);
        rootView.findViewById(R.id.feedback_layout_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing logs its own event and dismisses without calling the repository.
                AnalyticsTracker.getInstance().logContentSelection("close_cancel_reservation_dialog");
                FeedbackDialogFragment.this.dismiss();
            }
        });

        final Button thanksBtn = rootView.findViewById(R.id.feedback_layout_btn_thanks);

        final AppCompatCheckBox reason1Box = rootView.findViewById(R.id.feedback_layout_accb_1);
        final AppCompatCheckBox reason2Box = rootView.findViewById(R.id.feedback_layout_accb_2);
        final AppCompatCheckBox reason3Box = rootView.findViewById(R.id.feedback_layout_accb_3);

        thanksBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reason 1 is the default, so some reason string is always sent, even when no box
                // is checked. Each later check overwrites the earlier one, so the highest-numbered
                // ticked box decides the text, while every ticked box still logs its event.
                // Example: boxes 1 and 3 ticked sends reason 3's text and logs two events.
                String cancellationReason = getString(R.string.feedback_tray_reason1);
                if (reason1Box.isChecked()) {
                    cancellationReason = getString(R.string.feedback_tray_reason1);
                    AnalyticsTracker.getInstance().logContentSelection("cancel_reservation_option_cannot_find");
                }
                if (reason2Box.isChecked()) {
                    cancellationReason = getString(R.string.feedback_tray_reason2);
                    AnalyticsTracker.getInstance().logContentSelection("cancel_reservation_option_too_far");
                }
                if (reason3Box.isChecked()) {
                    cancellationReason = getString(R.string.feedback_tray_reason3);
                    AnalyticsTracker.getInstance().logContentSelection("cancel_reservation_option_others");
                }

                // The callback does nothing, and the dialog is dismissed at once without waiting
                // for the request.
                ScooterRepository.getInstance().triggerLocation(scooterId, cancellationReason,
                        new ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean res) {
                                // The result is ignored.
                            }
                        });
                FeedbackDialogFragment.this.dismiss();
            }
        });

        // Each box's listener follows the same scheme: clear the other two boxes, re-apply its own
        // state, then enable or disable the thanks button.
        reason1Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reason2Box.setChecked(false);
                reason3Box.setChecked(false);

                // This step is needed because clearing a sibling runs that sibling's listener,
                // which also unchecks this box.
                reason1Box.setChecked(isChecked);
                // The siblings were just cleared, so this condition reduces to !isChecked. The
                // button is disabled only when the user unticks the box that was ticked.
                if (!isChecked && !reason2Box.isChecked() && !reason3Box.isChecked()) {
                    thanksBtn.setEnabled(false);
                    thanksBtn.setBackgroundResource(R.drawable.round_corner_thanks_btn_disabled);
                } else {
                    thanksBtn.setEnabled(true);
                    thanksBtn.setBackgroundResource(R.drawable.selector_bg_round_orange);
                }
            }
        });

        reason2Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reason1Box.setChecked(false);
                reason3Box.setChecked(false);

                reason2Box.setChecked(isChecked);
                if (!isChecked && !reason1Box.isChecked() && !reason3Box.isChecked()) {
                    thanksBtn.setEnabled(false);
                    thanksBtn.setBackgroundResource(R.drawable.round_corner_thanks_btn_disabled);
                } else {
                    thanksBtn.setEnabled(true);
                    thanksBtn.setBackgroundResource(R.drawable.selector_bg_round_orange);
                }
            }
        });

        reason3Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reason1Box.setChecked(false);
                reason2Box.setChecked(false);

                reason3Box.setChecked(isChecked);
                if (!isChecked && !reason1Box.isChecked() && !reason2Box.isChecked()) {
                    thanksBtn.setEnabled(false);
                    thanksBtn.setBackgroundResource(R.drawable.round_corner_thanks_btn_disabled);
                } else {
                    thanksBtn.setEnabled(true);
                    thanksBtn.setBackgroundResource(R.drawable.selector_bg_round_orange);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getDialog() is null when the DialogFragment is not shown as a dialog, so the call is
        // guarded.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing with state loss allowed lets show() run after the host has saved its state
        // without throwing. An IllegalStateException that still escapes is only logged, and the
        // dialog is not shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.d("FRAGMENT_MANAGER", e.toString());
        }
    }
}
