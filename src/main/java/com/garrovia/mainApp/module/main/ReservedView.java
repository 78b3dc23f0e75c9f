/*
 * Shows a sliding panel for a reserved scooter with a live countdown, a label and buttons to find
 * the scooter, rent it, go back or center on the user's location. show() stores the scooter and
 * reservation, slides the panel up from below and, once the slide ends, starts a once-a-second
 * countdown from the reservation's start time; hide() slides it down and stops the countdown. The
 * scooter and reservation fields are read by the timer, the close and back handlers and the
 * listener calls, so show() must run before any of them. User actions go out through
 * ReservedListener, and the find action locks both buttons for six seconds using a second handler.
 */
package com.garrovia.mainApp.module.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.data.bean.Scooter;
import com.garrovia.mainApp.data.bean.UserRideStatus;

public class ReservedView extends LinearLayout {

    /**
     * Events this panel reports to its owner; every call site skips the call while listener is
     * null.
     */
    interface ReservedListener {

        /**
         * Callback when the view is shown
         */
        void onShown();

        /**
         * Callback when the reservation expired or the view is closed
         */
        void onReservationEnd(Scooter s, UserRideStatus.UserState reservationStatus);

        void onFind(Scooter s);

        void onRent(Scooter s);

        void onMyLocation();
    }


    @BindView(R.id.reserved_layout_tv)
    TextView mTV;

    @BindView(R.id.reserved_layout_rl_unlock_timer)
    View mUnlockTimerView;

    @BindView(R.id.reserved_layout_tv_remain)
    TextView mUnlockTimerValue;

    @BindView(R.id.reserved_layout_iv_close)
    ImageView mCloseIV;

    @BindView(R.id.reserved_layout_ll_nearby_unlock)
    LinearLayout mUnlockLL;

    @BindView(R.id.reserved_layout_bwliv_scooter_finding)
    ButtonWithLeftIconView mScooterFindingView;

    @BindView(R.id.reserved_layout_rl_rent)
    RelativeLayout mRentView;

    @BindView(R.id.reserved_layout_iv_back)
    ImageView mBackIV;

    private Scooter scooter;

    private UserRideStatus reservation;

    public ReservedListener listener;

    /**
     * Start of the reservation in epoch milliseconds, copied from the reservation when the show
     * slide finishes; the countdown measures from it.
     */
    long reservedAt = 0;
    /**
     * Reservation timeout: 10 min
     */
    long reservationTimeoutMs = 10 * 60 * 1000;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * view, and the countdown ticks run on that thread.
     */
    Handler timerHandler = new Handler();

    Runnable countdownTask =
            new Runnable() {
                public void run() {
                    // Worked example: if 125,000 ms have passed since reservedAt, 600,000 -
                    // 125,000 = 475,000 ms remain, which is 475 s and is shown as 7:55.
                    long remainTimeMs = reservationTimeoutMs - (System.currentTimeMillis() - reservedAt);
                    int remainTimeSec = (int) (remainTimeMs / 1000);
                    int min = remainTimeSec / 60, sec = remainTimeSec % 60;
                    mUnlockTimerValue.setText(String.format("%d:%02d", min, sec));
                    // When time is up and a listener is set, the end is reported and the task
                    // stops rescheduling itself; in every other case it reposts itself for one
                    // second later.
                    if (remainTimeMs <= 0 && listener != null) {
                        listener.onReservationEnd(scooter, reservation.getUserState());
                        timerHandler.removeCallbacks(this);
                        return;
                    }
                    timerHandler.postDelayed(this, 1000L);
                }
            };

    public ReservedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.reserved_layout, this));
    }

    /**
     * Moves the unlock panel to rest (show true) or down by its own height (show false) over 600
     * ms; it does nothing until show() has set a reservation.
     */
    private void slideUnlockPanel(final Boolean show) {
        if (reservation != null) {
            if (show) {
                mUnlockLL.animate().translationY(0).setDuration(600);
            } else {
                mUnlockLL
                        .animate()
                        .translationY(mUnlockLL.getHeight())
                        .setDuration(600)
                        .setListener(
                                new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation, boolean isReverse) {
                                    }
                                });
            }
        }
    }

    /**
     * Reports the end of the reservation with the stored scooter and the reservation's user state,
     * so it relies on show() having run first.
     */
    public void goBack() {
        if (listener != null) {
            listener.onReservationEnd(scooter, reservation.getUserState());
        }
    }

    /**
     * The back icon disappears at once, but invisibility, re-enabled buttons and the countdown
     * stop come only when the 600 ms slide ends, so a countdown tick can still fire during the
     * slide.
     */
    public void hide() {
        mBackIV.setVisibility(View.GONE);
        slideUnlockPanel(false);
        animate()
                .translationY(getHeight())
                .setDuration(600)
                .setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                setVisibility(View.INVISIBLE);
                                setBtnsEnable(true);
                                // Stop timer
                                if (timerHandler != null) {
                                    timerHandler.removeCallbacks(countdownTask);
                                }
                            }
                        });
    }

    /**
     * Each call replaces the stored scooter and reservation, which the timer, close and back
     * handlers read later.
     */
    public void show(Scooter scooter, UserRideStatus reservation, Boolean showTime) {
        this.scooter = scooter;
        this.reservation = reservation;

        // Basic layout
        setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so the timer area keeps its space in the layout when
        // showTime is false.
        mUnlockTimerView.setVisibility(showTime ? View.VISIBLE : View.INVISIBLE);

        switch (reservation.getUserState()) {
            case user_reserved_nearby:
            case user_reserved:
                break;
        }
        // Update label
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTV.setText(
                    Html.fromHtml(getContext().getString(R.string.scooter_reserved_nearby), Html.FROM_HTML_MODE_LEGACY));
        } else {
            mTV.setText(Html.fromHtml(getContext().getString(R.string.scooter_reserved_nearby)));
        }
        // Places the panel one view-height below its rest place so the animation slides it in;
        // before the first layout getHeight() is 0 and the panel simply appears in place.
        setTranslationY(getHeight());
        // The unlock panel starts its own height plus 20 dp below rest; at a density of 2.0 the 20
        // dp become 40 px.
        mUnlockLL.setTranslationY(
                mUnlockLL.getHeight()
                        + TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        animate()
                .translationY(0)
                .setDuration(600)
                .setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                setVisibility(View.VISIBLE);
                                mBackIV.setVisibility(View.VISIBLE);
                                // Start timer
                                reservedAt = reservation.getStartTime().getTime();
                                // A zero delay makes the first tick run right away, so the label
                                // is filled at once and then refreshed each second.
                                timerHandler.postDelayed(countdownTask, 0);
                                if (listener != null) {
                                    listener.onShown();
                                }
                            }
                        });
        mTV.animate()
                .translationY(0)
                .setDuration(600)
                .setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation, boolean isReverse) {
                            }
                        });
        // Set on every show(), replacing the previous listener; it reads the fields at click time,
        // so it always reports the most recently shown scooter.
        mCloseIV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onReservationEnd(ReservedView.this.scooter,
                                    ReservedView.this.reservation.getUserState());
                        }
                    }
                });
    }

    /**
     * If the unlock panel already sits at rest only the buttons are re-enabled; otherwise the
     * label slides down by the view height first and the panel slides up when that ends, with the
     * buttons left in their current state.
     */
    public void restoreUnlockPanel() {
        if (mUnlockLL.getTranslationY() == 0) {
            setBtnsEnable(true);
        } else {
            mTV
                    .animate()
                    .translationY(getHeight())
                    .setDuration(600)
                    .setListener(
                            new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    slideUnlockPanel(true);
                                }
                            });
        }
    }

    /**
     * Disables the buttons only when the unlock panel is fully at rest; while it is displaced
     * nothing changes.
     */
    public void lockButtonsWhenShown() {
        if (mUnlockLL.getTranslationY() == 0) {
            setBtnsEnable(false);
        }
    }

    @OnClick
    void onBackClicked() {
        goBack();
    }

    /**
     * Kept apart from timerHandler so cancelling the re-enable task never touches the countdown.
     */
    Handler enableHandler = new Handler();

    @OnClick
    void onFindClicked() {
        // Neither find nor rent can be pressed again until the re-enable task runs or hide() or
        // restoreUnlockPanel() calls setBtnsEnable(true).
        setBtnsEnable(false);
        // Re-enable buttons after 6 sec
        enableHandler.postDelayed(enableButtonsTask, 6000);
        if (listener != null) {
            listener.onFind(scooter);
        }
    }

    @OnClick
    void onRentClicked() {
        if (listener != null) {
            listener.onRent(scooter);
        }
    }

    @OnClick
    void onClickMyLocation() {
        if (listener != null) {
            listener.onMyLocation();
        }
    }

    /**
     * Enabled buttons get selector backgrounds (dark blue left, orange right); disabled ones get
     * the plain gray shapes.
     */
    public void setBtnsEnable(boolean enable) {
        mScooterFindingView.setEnabled(enable);
        mScooterFindingView.setBackgroundResource(
                enable ? R.drawable.selector_round_corner_left_dark_blue : R.drawable.round_corner_left_gray);
        mRentView.setEnabled(enable);
        mRentView.setBackgroundResource(
                enable ? R.drawable.selector_round_corner_right_orange : R.drawable.round_corner_right_gray);
    }

    Runnable enableButtonsTask =
            new Runnable() {
                public void run() {
                    // Removes any other pending copies of this task, so with finds at 0 s and 2 s
                    // the run at 6 s also cancels the one due at 8 s.
                    enableHandler.removeCallbacks(this);
                    setBtnsEnable(true);
                }
            };
}
