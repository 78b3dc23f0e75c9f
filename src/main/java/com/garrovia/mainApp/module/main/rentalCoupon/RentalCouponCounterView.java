/*
 * Compound view that shows a countdown to a rental coupon's end date, an optional plate number and
 * a times-up banner. startCounter, or attaching the view to a window, posts counterTask on the
 * view's handler. Each run recomputes days, hours and minutes, recolors the background and reposts
 * itself after one minute or one second. Once the end passes and a listener is set, it reports
 * onTimesUp and stops. Within the last 15 minutes it shows the shaking banner once per started
 * coupon, using a shared-preferences flag that RentalCouponActivity sets; detaching removes
 * pending counter runs.
 */
package com.garrovia.mainApp.module.main.rentalCoupon;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.R;
import com.garrovia.mainApp.model.RentalCouponInfo;

public class RentalCouponCounterView extends LinearLayout {

  /**
   * Callbacks to the hosting screen. A tap on the view, or notifyCouponClick, passes the current
   * coupon, which may be null. onTimesUp fires when a tick finds the end date reached.
   */
  public interface Listener {

    void onCouponClick(RentalCouponInfo coupon);

    void onTimesUp();
  }

  private Handler handler = new Handler();
  private Runnable counterTask =
      new Runnable() {
        @Override
        public void run() {
          if (coupon != null) {
            long endTime = coupon.getEndedDate().getTime();
            long timeDifferent = endTime - System.currentTimeMillis();
            // Whole minutes left are split into days, hours and minutes: for example, 90,061,000
            // ms gives 1501 min, which is 25 hr 1 min, which is 1 day 1 hr 1 min.
            int min = (int) (timeDifferent / 1000) / 60;
            int hr = min / 60;
            min = min % 60;
            int day = hr / 24;
            hr = hr % 24;

            // With no days or hours left the minute shows at least 1, so the last seconds, or a
            // time already past the end, read 01 instead of 00 or a negative value.
            if (day <= 0 && hr <= 0 && min <= 1) {
              min = 1;
            }

            // Singular labels are used for values 0 and 1, plural labels above 1.
            counterText.setText(
                String.format("%02d", day)
                    + (day > 1 ? getContext().getString(R.string.counter_days) : getContext().getString(R.string.counter_day))
                    + "  "
                    + String.format("%02d", hr)
                    + (hr > 1 ? getContext().getString(R.string.counter_hrs) : getContext().getString(R.string.counter_hr))
                    + "  "
                    + String.format("%02d", min)
                    + (min > 1 ? getContext().getString(R.string.counter_mins) :  getContext().getString(R.string.counter_min))
                    + " ");

            // Past the end, the banner is hidden, the host is told and the task is not reposted.
            // Without a listener this branch is skipped and the task keeps rescheduling.
            if (timeDifferent <= 0 && listener != null) {
              if (timesUpLayout.getVisibility() == VISIBLE) {
                timesUpLayout.setVisibility(View.GONE);
              }
              listener.onTimesUp();
              handler.removeCallbacks(this);
              return;
            }

            // In the last 15 minutes the background turns red. The banner shows only if it is not
            // already visible and the flag is still true; the flag defaults to true when it was
            // never written.
            if (day <= 0 && hr <= 0 && min <= 15) {
              container.setBackgroundResource(R.drawable.counter_bg_red);

              if (timesUpLayout.getVisibility() != VISIBLE
                  && GarroviaApp.appContext
                  .getSharedPreferences("Garrovia", Context.MODE_PRIVATE)
                  .getBoolean("preferences_key_should_show_times_up_view", true)) {

                // Clearing the flag before showing limits the banner to one showing per coupon
                // start, even if the view is recreated later.
                GarroviaApp.appContext
                    .getSharedPreferences("Garrovia", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("preferences_key_should_show_times_up_view", false)
                    .commit();

                timesUpLayout.setVisibility(VISIBLE);
                showTimesUp();
              }
            } else {
              container.setBackgroundResource(R.drawable.counter_bg_green);
              if (timesUpLayout.getVisibility() == VISIBLE) {
                timesUpLayout.setVisibility(View.GONE);
              }
            }

            // Refresh once a minute, every second in the last minute
            long delay = min <= 1 ? 1000 : 60 * 1000;
            // The delay uses min after clamping, so minute values of 0 and 1 both give one-second
            // refreshes.
            handler.postDelayed(this, delay);
          } else {
            // With no coupon the loop stops instead of rescheduling.
            handler.removeCallbacks(this);
          }
        }
      };

  private LinearLayout container;
  private LinearLayout plateLayout;
  private TextView plateText;
  private TextView counterText;
  private RelativeLayout timesUpLayout;
  private ImageView timesUpIcon;

  private RentalCouponInfo coupon;
  private Listener listener;

  public RentalCouponCounterView(Context context, AttributeSet attrs) {
    super(context, attrs);

    LayoutInflater inflater = LayoutInflater.from(context);
    // Inflating with this view as root attaches the layout to it, so view is this view and its
    // click listener covers the whole counter.
    View view = inflater.inflate(R.layout.rental_coupon_counter_view, this);

    container = view.findViewById(R.id.rental_coupon_counter_view_ll);
    counterText = view.findViewById(R.id.rental_coupon_counter_view_tv_counter);

    plateLayout = view.findViewById(R.id.rental_coupon_counter_view_ll_plate);
    plateText = view.findViewById(R.id.rental_coupon_counter_view_tv_plate);

    timesUpLayout = view.findViewById(R.id.rental_coupon_counter_view_rl_times_up);
    timesUpIcon = view.findViewById(R.id.rental_coupon_counter_view_iv_times_up);
    // Traditional Chinese is checked first, then Simplified Chinese, otherwise English.
    timesUpIcon.setImageResource(
            AppUtils.isTraditionalChinese()
            ? R.drawable.timesup_plate_tw
            : AppUtils.isSimplifiedChinese()
            ? R.drawable.timesup_plate_cn
            : R.drawable.timesup_plate_en);

    // Add shake animation
    Animation shakeAnimation =
        AnimationUtils.loadAnimation(getContext(), R.anim.times_up_shake);
    // The shake animation is started once here; showTimesUp only changes visibility and runs
    // shakeTask, and does not restart it.
    timesUpIcon.startAnimation(shakeAnimation);

    view.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            if (listener != null) {
              listener.onCouponClick(coupon);
            }
          }
        });
  }

  public void hide() {
    setVisibility(View.GONE);
  }

  public void setPlateNumber(boolean showPlate, String plateNumber) {
    // A false flag, a null plate or an empty plate clears the text as well as hiding the row.
    if (!showPlate || plateNumber == null || plateNumber.isEmpty()) {
      plateLayout.setVisibility(View.GONE);
      plateText.setText("");
    } else {
      plateLayout.setVisibility(View.VISIBLE);
      plateText.setText(getContext().getString(R.string.counter_plate) + " " + plateNumber);
    }
  }

  /**
   * Makes the view visible and schedules the first tick at once; counterTask schedules every later
   * tick itself.
   */
  public void startCounter(RentalCouponInfo coupon) {
    setVisibility(VISIBLE);
    this.coupon = coupon;

    handler.postDelayed(counterTask, 0);
  }

  public void notifyCouponClick() {
    if (listener != null) {
      listener.onCouponClick(coupon);
    }
  }

  private void showTimesUp() {
    timesUpLayout.setVisibility(VISIBLE);
    shakeHandler.postDelayed(shakeTask, 0);
  }

  /**
   * Counts shakeTask runs. It resets to 0 when the banner is hidden, so a later showTimesUp starts
   * a fresh cycle.
   */
  private int shakeCount = 0;
  private Handler shakeHandler = new Handler();
  private Runnable shakeTask =
      new Runnable() {
        @Override
        public void run() {
          // Runs at 0 s and then every second; the seventh run, about 6 s after showTimesUp, hides
          // the banner.
          shakeCount++;
          if (shakeCount >= 7) {
            timesUpLayout.setVisibility(GONE);
            shakeCount = 0;
            return;
          }

          shakeHandler.postDelayed(this::run, 1000);
        }
      };

  /**
   * Stores the coupon without posting a tick; counting starts on the next attach if the end date
   * is still ahead.
   */
  public void setCoupon(RentalCouponInfo coupon) {
    this.coupon = coupon;
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Removing before posting leaves a single pending tick when the view is attached again, and a
    // coupon already past its end is not counted.
    handler.removeCallbacks(counterTask);
    if (coupon != null && coupon.getEndedDate().getTime() > System.currentTimeMillis()) {
      handler.post(counterTask);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Drops pending ticks so the handler keeps no counter run for a view that is no longer
    // attached.
    handler.removeCallbacks(counterTask);
    super.onDetachedFromWindow();
  }
}
