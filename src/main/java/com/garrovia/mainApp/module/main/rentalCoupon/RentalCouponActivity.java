/*
 * Screen where the user enters a rental coupon code, agrees to the terms and starts the coupon. On
 * creation it wires the toolbar, the optional tutorial, the help links and the input listeners,
 * then asks the repository for existing coupons. If the first coupon has not expired, inPeriod is
 * set, an error is shown and the confirm button stays disabled. Confirming sends the trimmed code
 * to the repository. A non-null result stores a flag that the counter view later reads and closes
 * the screen, while null shows a wrong-code message.
 */
package com.garrovia.mainApp.module.main.rentalCoupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import app.onboarding.TutorialFragment;
import app.repository.UserRepository;
import app.util.AppUtils;
import app.util.FragmentTransactionHelper;
import app.util.UiUtils;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.model.RentalCouponInfo;
import com.garrovia.mainApp.module.account.WebViewActivity;

import java.util.List;

public class RentalCouponActivity extends AppCompatActivity {

  private CheckBox agreeCheckBox;
  private EditText couponCodeInput;
  private AppCompatButton confirmButton;
  private TextView errorText;
  private FrameLayout progressLayout;

  /**
   * Set by showPeriodError from loadCoupon's result. While it is true, updateConfirmState keeps
   * the confirm button disabled whatever the input is. It starts false, so the button follows the
   * input until the coupon list arrives.
   */
  private boolean inPeriod = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rental_coupon);

    final Toolbar toolbar = findViewById(R.id.activity_rental_coupon_toolbar);
    Window window = this.getWindow();
    // Pans the window instead of resizing it when the keyboard opens, so the layout keeps its size
    // while the focused field is kept visible.
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    UiUtils.applyToolbarTopMargin(this, window, toolbar.getLayoutParams());

    final TutorialFragment.TutorialType tutorialType = TutorialFragment.TutorialType.rentalCoupon;
    // The tutorial is placed into the page's root container only when TutorialFragment reports it
    // should appear; otherwise the page opens directly.
    if (TutorialFragment.shouldShow(tutorialType)) {
      FragmentTransactionHelper.replaceFragment(
          this,
          R.id.activity_rental_coupon_rl,
          TutorialFragment.newInstanceWithCheckBox(tutorialType, true, true),
          "fragment_tag_tutorial");
    }

    findViewById(R.id.activity_rental_coupon_iv_back)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                onBackPressed();
              }
            });

    findViewById(R.id.activity_rental_coupon_iv_info)
        .setOnClickListener(
            new View.OnClickListener() {

              @Override
              public void onClick(View v) {
                Intent intent = new Intent(RentalCouponActivity.this, WebViewActivity.class);
                intent.putExtra("arg_key_web_view_url", "https://rental.example/where_to_buy");
                startActivity(intent);
              }
            });

    ImageView iconImage = findViewById(R.id.activity_rental_coupon_iv_icon);
    // Both Chinese locales share the same notice image; every other locale gets the English one.
    iconImage.setImageResource(
        AppUtils.isTraditionalChinese() || AppUtils.isSimplifiedChinese()
            ? R.drawable.notice_tw
            : R.drawable.notice_en);

    errorText = findViewById(R.id.activity_rental_coupon_tv_error);

    agreeCheckBox = findViewById(R.id.activity_rental_coupon_check_box);
    // Ticking or unticking the agreement re-evaluates whether confirm may be pressed.
    agreeCheckBox.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            updateConfirmState();
          }
        });

    findViewById(R.id.activity_rental_coupon_tv_rules)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Intent intent = new Intent(RentalCouponActivity.this, WebViewActivity.class);
                intent.putExtra(
                    "arg_key_web_view_url", "https://rental.example/usage_rules");
                startActivity(intent);
              }
            });

    progressLayout = findViewById(R.id.activity_rental_coupon_fl_progress);

    couponCodeInput = findViewById(R.id.activity_rental_coupon_et_coupon_code);
    // Starting unfocusable keeps the field from taking initial focus and raising the keyboard as
    // the screen opens. The first touch makes it focusable, and returning false lets the EditText
    // handle that touch as usual.
    couponCodeInput.setFocusable(false);
    couponCodeInput.setOnTouchListener(
        new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            couponCodeInput.setFocusable(true);
            couponCodeInput.setFocusableInTouchMode(true);
            return false;
          }
        });
    // Every edit re-checks the button, so clearing the field or leaving only spaces disables it
    // again.
    couponCodeInput.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {}

          @Override
          public void afterTextChanged(Editable s) {
            updateConfirmState();
          }
        });

    confirmButton = findViewById(R.id.activity_rental_coupon_acb_confirm);
    confirmButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The progress overlay stays up until the repository callback hides it, which happens
            // in both result branches.
            progressLayout.setVisibility(View.VISIBLE);
            // Trimmed the same way updateConfirmState checks it, so the code sent is the one that
            // enabled the button.
            String code = couponCodeInput.getText().toString().trim();

            UserRepository.getInstance()
                .startRentalCoupon(
                    code,
                    new ResultCallback<RentalCouponInfo>() {
                      @Override
                      public void onResult(RentalCouponInfo result) {
                        progressLayout.setVisibility(View.GONE);

                        // A non-null coupon means the code was accepted. Commit writes the flag
                        // synchronously before finish, so the counter view finds it true and may
                        // show its times-up banner for this newly started coupon.
                        if (result != null) {
                          GarroviaApp.appContext
                              .getSharedPreferences("Garrovia", Context.MODE_PRIVATE)
                              .edit()
                              .putBoolean("preferences_key_should_show_times_up_view", true)
                              .commit();

                          errorText.setVisibility(View.INVISIBLE);
                          finish();
                        } else {
                          // A null result is treated as a rejected code, and the screen stays open
                          // for another try.
                          errorText.setVisibility(View.VISIBLE);
                          errorText.setText(R.string.rental_coupon_page_error_wrong_code);
                        }
                      }
                    });
          }
        });

    // Run once so the button's look and enabled state match the current input before any listener
    // fires.
    updateConfirmState();
    // Called after every view is bound, because its callback touches errorText, the progress
    // overlay and the confirm button.
    loadCoupon();
  }

  private void loadCoupon() {
    progressLayout.setVisibility(View.VISIBLE);

    UserRepository.getInstance()
        .getRentalCouponInfo(
            new ResultCallback<List<RentalCouponInfo>>() {
              @Override
              public void onResult(List<RentalCouponInfo> result) {
                // A null or empty list counts as no running coupon. Otherwise, for example, a
                // first coupon whose isExpired() is false gives showPeriodError(true): the
                // in-period message appears and confirm stays disabled.
                if (result != null && !result.isEmpty()) {
                  // Only the first coupon is checked
                  final RentalCouponInfo coupon = result.get(0);
                  showPeriodError(!coupon.isExpired());
                } else {
                  showPeriodError(false);
                }

                // Hidden only after the period state has been applied, in both branches.
                progressLayout.setVisibility(View.GONE);
              }
            });
  }

  /**
   * Records whether a coupon is still running and shows or hides the matching message. Only the
   * true branch refreshes the button; the false branch just hides the error text.
   */
  private void showPeriodError(boolean isInPeriod) {
    inPeriod = isInPeriod;

    if (inPeriod) {
      errorText.setVisibility(View.VISIBLE);
      errorText.setText(R.string.rental_coupon_page_error_msg_in_period);
      updateConfirmState();
    } else {
      errorText.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Sets the background and the enabled flag from the same boolean, so they always match. Example:
   * with inPeriod false, "  AB12 " trims to "AB12", and a checked box gives orange and enabled,
   * while an unchecked box gives gray and disabled. With inPeriod true the result is gray and
   * disabled without reading the input.
   */
  private void updateConfirmState() {
    boolean enabled = false;
    int resId = R.drawable.round_corner_gray_disable;

    if (!inPeriod) {
      String code = couponCodeInput.getText().toString().trim();
      enabled = code != null && !code.isEmpty() && agreeCheckBox.isChecked();
      resId = enabled ? R.drawable.round_corner_orange : R.drawable.round_corner_gray_disable;
    }

    confirmButton.setBackgroundResource(resId);
    confirmButton.setEnabled(enabled);
  }
}
