/*
 * Drives the bottom panel of an active ride. showTrip slides the panel up, binds the trip and
 * plate, and starts a ticker that renders elapsed hours and minutes once per second;
 * hideWithAnimation slides it away and stops that ticker. The panel has two states, a slide
 * control for parking and a return-car panel with unlock and return buttons, and
 * setReturnCarPanelShown animates between them. Parking, returning and unlocking first set a
 * shared progress state that disables the buttons and slider. They may then pass through
 * confirmation dialogs whose opt-out checkboxes are saved in the "Garrovia" shared preferences,
 * and they end in a TripRidingListener call. After a confirmed park or return the progress stays
 * on, so the host clears it through setActionProgress, setReturnCarPanelShown or
 * resetProgressAndWarn.
 */
package com.garrovia.mainApp.module.main.tripView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.UiUtils;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.Scooter;
import com.garrovia.mainApp.data.bean.UserRideStatus;
import com.garrovia.mainApp.module.main.ButtonWithLeftIconView;
import com.garrovia.mainApp.module.main.SlideView;
import com.garrovia.mainApp.module.main.rentalCoupon.RentalCouponCounterView;

/**
 * Bottom panel shown during a ride: an elapsed-time counter with the plate, a slide control that
 * parks the scooter, and a return-car panel. Actions go out through listener. When listener is null,
 * the unlock, slide and location taps do nothing.
 */
public class TripRidingView extends RelativeLayout {

    /**
     * Trip start in epoch milliseconds, set only when the showTrip animation ends. Zero means no
     * counter has started, which onAttachedToWindow checks. hideWithAnimation does not reset it.
     */
    long startTime = 0;
    /**
     * Bound to the looper of the thread that constructs the view, so the ticker runs there.
     */
    Handler handler = new Handler();
    private Scooter car;
    /**
     * When true, the unlock button only looks gray. It stays clickable, and onUnlockClicked still
     * forwards the tap with this flag.
     */
    private boolean buttonDisabled;
    /**
     * Stays 0 until bindTrip receives a non-null trip.
     */
    private long tripId;
    /**
     * Besides receiving the trip id, this callback gates the return-car button: onReturnCarClicked
     * does nothing while it is null.
     */
    public ResultCallback<Long> tripIdCallback;
    public TripRidingListener listener;

    @BindView(R.id.tripRidingBottom)
    View mTripBottomView;

    @BindView(R.id.tripRidingSlideView)
    SlideView mSlideView;

    @BindView(R.id.tripRidingReturnCarLayout)
    LinearLayout mReturnCarLL;

    @BindView(R.id.tripRidingUnlock)
    ButtonWithLeftIconView mUnlockView;

    @BindView(R.id.tripRidingReturnCar)
    ButtonWithLeftIconView mReturnCarView;

    @BindView(R.id.inTripActionProgress)
    FrameLayout mProgressBar;

    @BindView(R.id.tripRidingCounterView)
    RentalCouponCounterView mCounterView;

    @BindView(R.id.tripPremiumWarning)
    TextView mPremiumWarning;

    private TextView counterView;
    private TextView plateView;

    /**
     * Re-posts itself every second until hideWithAnimation or detaching from the window removes it.
     * A visible, started counter resumes on re-attach. Seconds are dropped, so the
     * text only changes once a minute.
     */
    Runnable counterTicker = new Runnable() {
        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            // The long is cast to int after dividing by 1000 and before dividing by 60, so the
            // minute count is truncated.
            int deltaInMinutes = (int) ((currentTime - startTime) / 1000) / 60;
            int hour = deltaInMinutes / 60;
            int minutes = deltaInMinutes % 60;

            // Example: 3,725,000 ms elapsed gives 3725 s and 62 minutes, so hour 1 and minutes 2.
            // That renders "01" with counter_hr and "02" with counter_mins. The plural strings are
            // used only above 1, so 0 takes the singular form too.
            String out = String.format("%02d", hour) + (hour > 1 ? getContext().getString(R.string.counter_hrs) : getContext().getString(R.string.counter_hr)) + "  " + String.format("%02d", minutes) + (minutes > 1 ? getContext().getString(R.string.counter_mins) : getContext().getString(R.string.counter_min)) + " ";
            counterView.setText(out);
            handler.postDelayed(this, 1000);
        }
    };

    public TripRidingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this as the root attaches the layout to this view, so the bind calls below can
        // resolve ids under it.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.trip_riding_view, this));

        // Customize counter view style
        LinearLayout rentalCounterView = mCounterView.findViewById(R.id.rental_coupon_counter_view_ll);
        rentalCounterView.setBackgroundResource(R.drawable.counter_bg_dark_blue);
        ImageView icon = mCounterView.findViewById(R.id.rental_coupon_counter_view_iv_icon);
        icon.setImageResource(R.drawable.ic_trip_time_icon);
        LinearLayout.LayoutParams iconParam = (LinearLayout.LayoutParams) icon.getLayoutParams();
        // The margins are given in dp and converted to pixels; they are changed in place on the
        // existing params.
        iconParam.setMargins(UiUtils.dpToPx(context, 40.0F), UiUtils.dpToPx(context, 8.0F), 0, UiUtils.dpToPx(context, 8.0F));

        ((LinearLayout) mCounterView.findViewById(R.id.rental_coupon_counter_view_ll_plate)).setVisibility(View.VISIBLE);

        plateView = mCounterView.findViewById(R.id.rental_coupon_counter_view_tv_plate);
        plateView.setTextColor(ContextCompat.getColor(context, android.R.color.white));

        counterView = mCounterView.findViewById(R.id.rental_coupon_counter_view_tv_counter);
        LinearLayout.LayoutParams counterParams = (LinearLayout.LayoutParams) counterView.getLayoutParams();
        counterParams.setMargins(UiUtils.dpToPx(context, 5.0F), 0, UiUtils.dpToPx(context, 40.0F), 0);
        // INVISIBLE rather than GONE keeps the overlay's layout space while it is hidden.
        mProgressBar.setVisibility(INVISIBLE);
    }

    /**
     * Defaults to true, so the end-trip confirmation shows until the user opts out in that dialog.
     */
    private boolean shouldShowEndTripWarning() {
        return GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE).getBoolean("preferences_key_should_end_trip_warning_dialog_show", true);
    }

    /**
     * The dialog can be closed only by its button or by back-cancel, not by an outside touch. Any
     * way it closes runs the dismiss listener, which collapses the return-car panel and clears the
     * progress.
     */
    private void showTurnOffWarningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View dialogView = LayoutInflater.from(getContext())
                .inflate(R.layout.alert_view_with_top_pic, null, false);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View bottomButton = dialogView.findViewById(R.id.alert_view_with_top_pic_btn);
        bottomButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ((ImageView) dialogView.findViewById(R.id.alert_view_with_top_pic_iv_pic)).setImageResource(R.drawable.aku_check_failed);
        ((TextView) dialogView.findViewById(R.id.alert_view_with_top_pic_tv_msg)).setText(UiUtils.resourceToSpanned(getContext(), R.string.trip_riding_warning_turn_off));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(dismissed -> setReturnCarPanelShown(false));
        dialog.show();
    }

    /**
     * Premium returns always ask for confirmation, with no opt-out: the single button and the
     * checkbox row are hidden and the cancel/confirm pair is shown.
     */
    private void showPremiumWarningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View dialogView = LayoutInflater.from(getContext())
                .inflate(R.layout.alert_view_with_checkbox, null, false);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialogView.findViewById(R.id.alert_view_with_checkbox_tv_msg)).setText(UiUtils.resourceToSpanned(getContext(), R.string.premiumPopWarning));

        final AppCompatCheckBox checkBox = dialogView.findViewById(R.id.alert_view_with_checkbox_check_box);
        dialogView.findViewById(R.id.alert_view_with_checkbox_btn).setVisibility(GONE);
        dialogView.findViewById(R.id.alert_view_with_checkbox_ll_check_roll).setVisibility(GONE);
        dialogView.findViewById(R.id.alert_view_with_checkbox_ll_two_btn).setVisibility(VISIBLE);
        dialogView.findViewById(R.id.alert_view_with_checkbox_btn_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            setActionProgress(false);
        });
        // Confirm leaves the progress overlay on, so the buttons stay disabled until the host
        // clears them.
        dialogView.findViewById(R.id.alert_view_with_checkbox_btn_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null)
                listener.onReturnCarConfirmed(car);
        });
        // Back-cancel ends like the cancel button, by clearing the progress.
        dialog.setOnCancelListener(d -> setActionProgress(false));
        dialog.show();
    }

    /**
     * Clears progress and shows the turn-off warning, whose dismissal then switches back to the
     * slide control.
     */
    public void resetProgressAndWarn() {
        setActionProgress(false);
        showTurnOffWarningDialog();
    }

    /**
     * Sends whatever id is stored, which is 0 if bindTrip never received a trip.
     */
    public void notifyTripId() {
        if (tripIdCallback != null) {
            tripIdCallback.onResult(tripId);
        }
    }

    /**
     * Either argument may be null; a null one leaves the earlier tripId or plate text unchanged.
     */
    public void bindTrip(UserRideStatus trip, Scooter car) {
        if (trip != null) {
            tripId = trip.getTripId();
        }

        if (car != null) {
            plateView.setText(getContext().getString(R.string.counter_plate) + " " + car.getPlate());
        }
    }

    /**
     * The Boolean is unboxed for the alpha and branch checks. Animations run for 600 ms over a
     * distance of getHeight(), which is 0 before layout, so an early call moves nothing.
     */
    public void setReturnCarPanelShown(Boolean show) {
        setActionProgress(false);
        // Alpha is separate from setPremiumWarningVisible; the warning appears only when both
        // allow it.
        mPremiumWarning.setAlpha(show ? 1 : 0);
        if (show) {
            mReturnCarLL.setVisibility(VISIBLE);
            mSlideView.animate().translationY(getHeight()).setDuration(600);
            // The panel starts one view height below and slides up while the slide control slides
            // down by the same distance, so the two swap places.
            mReturnCarLL.setTranslationY(getHeight());
            mReturnCarLL.animate().translationY(0).setDuration(600).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    TripRidingView.this.setVisibility(VISIBLE);
                }
            });
        } else {
            // A visible panel slides down; a gone one just jumps off-screen so the next show
            // starts from below.
            if (mReturnCarLL.getVisibility() != GONE) {
                mReturnCarLL.animate().translationY(getHeight()).setDuration(600);
            } else {
                mReturnCarLL.setTranslationY(getHeight());
            }
            // Resetting before the slide-up means the slider returns in its initial, uncompleted
            // position.
            mSlideView.reset();
            mSlideView.setTranslationY(getHeight());
            mSlideView.animate().translationY(0).setDuration(600);
        }
        // Picks the unlock background from the current disabled flag.
        setButtonDisabled(buttonDisabled);
    }

    /**
     * The view stays laid out but invisible once the slide finishes. The ticker is removed only at
     * the end, so the text keeps updating during the 600 ms slide.
     */
    public void hideWithAnimation() {
        this.animate().translationY(getHeight()).setDuration(600).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                TripRidingView.this.setVisibility(INVISIBLE);
                if (handler != null) {
                    handler.removeCallbacks(counterTicker);
                }
            }
        });
    }

    /**
     * Order matters here: setReturnCarPanelShown picks the unlock background from the disabled
     * flag, so the flag is stored before it. trip must be non-null, because its start time is
     * read when the animation ends.
     */
    public void showTrip(UserRideStatus trip, Scooter car, boolean previewMode, boolean buttonDisabled) {
        this.car = car;
        this.setVisibility(View.VISIBLE);
        this.bindTrip(trip, car);
        mSlideView.reset();
        this.buttonDisabled = buttonDisabled;
        this.setReturnCarPanelShown(!previewMode);
        // Starts one height below and animates to 0; the counter starts only once the view is
        // fully in place.
        this.setTranslationY(getHeight());
        this.animate().translationY(0).setDuration(600).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                TripRidingView.this.setVisibility(View.VISIBLE);
                TripRidingView.this.startTime = trip.getStartTime().getTime();
                // A delay of 0 renders the first text at once; the ticker then re-posts itself
                // every second.
                TripRidingView.this.handler.postDelayed(TripRidingView.this.counterTicker, 0);
                if (TripRidingView.this.listener != null) {
                    TripRidingView.this.listener.onTripShown();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attach restarts the ticker only for a counter already started and visible. The
        // removal first keeps two chains from running at once.
        if (startTime != 0 && getVisibility() == VISIBLE) {
            handler.removeCallbacks(counterTicker);
            handler.post(counterTicker);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-posting ticker so the handler holds no reference to a detached view.
        handler.removeCallbacks(counterTicker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Alpha 0 makes the panel's own background fully transparent.
        this.setBackgroundColor(Color.argb(0, 255, 255, 255));
        mPremiumWarning.setAlpha(0);

        // Completing the slide parks the scooter, through a warning dialog until the user opts out
        // with its checkbox.
        mSlideView.setOnCompleteListener(() -> {
            // Without a listener the completed slide does nothing: no progress and no reset.
            if (listener != null) {
                setActionProgress(true);
                // The key defaults to true, so the warning shows until "got it" is pressed with
                // the checkbox ticked.
                if (GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE).getBoolean("preferences_key_should_turn_off_warning_dialog_show", true)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    View dialogView = LayoutInflater.from(getContext())
                            .inflate(R.layout.alert_view_with_checkbox, null, false);
                    builder.setView(dialogView);
                    final AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ((TextView) dialogView.findViewById(R.id.alert_view_with_checkbox_tv_msg)).setText(UiUtils.resourceToSpanned(getContext(), R.string.trip_riding_warning_trip_not_end_yet));
                    ((Button) dialogView.findViewById(R.id.alert_view_with_checkbox_btn)).setText(R.string.got_it);
                    final AppCompatCheckBox checkBox = dialogView.findViewById(R.id.alert_view_with_checkbox_check_box);
                    dialogView.findViewById(R.id.alert_view_with_checkbox_btn).setOnClickListener(v -> {
                        // commit writes synchronously; the value is the inverse of the checkbox,
                        // so a ticked box turns the warning off.
                        GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE)
                                .edit()
                                .putBoolean("preferences_key_should_turn_off_warning_dialog_show", !checkBox.isChecked())
                                .commit();
                        dialog.dismiss();
                        listener.onParkConfirmed(car);
                    });
                    // Back-cancel does not save the checkbox. It clears progress and resets the
                    // slider so the user can slide again.
                    dialog.setOnCancelListener(d -> {
                        setActionProgress(false);
                        mSlideView.reset();
                    });
                    dialog.show();
                } else {
                    listener.onParkConfirmed(car);
                }
            }
        });
    }

    @OnClick(R.id.tripRidingMyLocation)
    void onMyLocationClicked() {
        if (listener != null) {
            listener.onMyLocation();
        }
    }

    @OnClick(R.id.tripRidingReturnCar)
    void onReturnCarClicked() {
        if (tripIdCallback != null) {
            setActionProgress(true);
            mSlideView.reset();

            // Premium status is asked only when a listener exists; without one the trip is treated
            // as non-premium.
            boolean isPremiumTrip = listener != null && listener.isPremiumTrip();
            if (isPremiumTrip) {
                showPremiumWarningDialog();
            } else {
                if (shouldShowEndTripWarning()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    View dialogView = LayoutInflater.from(getContext())
                            .inflate(R.layout.alert_view_with_checkbox, null, false);
                    builder.setView(dialogView);
                    final AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ((TextView) dialogView.findViewById(R.id.alert_view_with_checkbox_tv_msg)).setText(UiUtils.resourceToSpanned(getContext(), R.string.trip_riding_warning_sure_to_end));

                    final AppCompatCheckBox checkBox = dialogView.findViewById(R.id.alert_view_with_checkbox_check_box);
                    dialogView.findViewById(R.id.alert_view_with_checkbox_btn).setVisibility(GONE);
                    dialogView.findViewById(R.id.alert_view_with_checkbox_ll_two_btn).setVisibility(VISIBLE);
                    // Both buttons save the checkbox, so ticking it skips the dialog next time
                    // whichever button is pressed.
                    dialogView.findViewById(R.id.alert_view_with_checkbox_btn_cancel).setOnClickListener(v -> {
                        GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE)
                                .edit()
                                .putBoolean("preferences_key_should_end_trip_warning_dialog_show", !checkBox.isChecked())
                                .commit();
                        dialog.dismiss();
                        setActionProgress(false);
                    });
                    dialogView.findViewById(R.id.alert_view_with_checkbox_btn_confirm).setOnClickListener(v -> {
                        GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE)
                                .edit()
                                .putBoolean("preferences_key_should_end_trip_warning_dialog_show", !checkBox.isChecked())
                                .commit();
                        dialog.dismiss();
                        if (listener != null)
                            listener.onReturnCarConfirmed(car);
                    });
                    // Back-cancel only clears progress and leaves the saved preference unchanged.
                    dialog.setOnCancelListener(d -> setActionProgress(false));
                    dialog.show();
                } else {
                    if (listener != null)
                        listener.onReturnCarConfirmed(car);
                }
            }
        }
    }

    @OnClick(R.id.tripRidingUnlock)
    void onUnlockClicked() {
        if (listener != null) {
            // A disabled button gets no progress overlay, so nothing is locked while the listener
            // handles the disabled case.
            if (!buttonDisabled) setActionProgress(true);
            mSlideView.reset();
            listener.onUnlock(car, buttonDisabled);
        }
    }

    /**
     * The progress bar and the three controls are toggled together, so the bar shows exactly while
     * taps are blocked.
     */
    public void setActionProgress(Boolean progress) {
        mProgressBar.setVisibility(progress ? VISIBLE : INVISIBLE);
        mReturnCarView.setEnabled(!progress);
        mUnlockView.setEnabled(!progress);
        mSlideView.setClickable(!progress);
    }

    public void setButtonDisabled(boolean disabled) {
        buttonDisabled = disabled;
        // Only the background and the flag change; the view's enabled state is left to
        // setActionProgress.
        mUnlockView.setButtonBackground(disabled ? R.drawable.round_corner_left_gray : R.drawable.selector_round_corner_left_orange);
    }

    public void setCounterViewVisible(boolean visible) {
        // The null check covers the period after unbind has cleared the field.
        if (null != mCounterView) {
            mCounterView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setPremiumWarningVisible(boolean visible) {
        // INVISIBLE keeps the warning's space in the layout when it is hidden.
        mPremiumWarning.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Callbacks from the panel; the park, return and unlock methods receive the scooter from the
     * last showTrip.
     */
    public interface TripRidingListener {
        void onMyLocation();
        void onTripShown();
        void onParkConfirmed(Scooter car);
        void onReturnCarConfirmed(Scooter car);
        void onUnlock(Scooter car, boolean disabled);
        /**
         * Consulted only when the return-car button is tapped, to pick the premium confirmation
         * dialog.
         */
        boolean isPremiumTrip();
    }
}
