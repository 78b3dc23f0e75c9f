/*
 * Runs the screen where a finished ride, a registration payment or a fine is paid. It renders the
 * trip, lets the user keep the default payment method or switch to points, and pays through
 * TripViewModel before moving on to TripHistoryDetailActivity. The trip comes either from an
 * intent extra, which sets payForBefore and userTrip, or from the view model's trip LiveData,
 * which tripObserver feeds into showUserTrip. Redirect intents with a data URI return through
 * onNewIntent and handleIntent, and Google Pay results return through onActivityResult; in both
 * cases a refetched trip is then judged in handlePaymentResult. Waiting and failure messages are
 * fragments pushed on the back stack, and onBackPressed unwinds them one layer at a time.
 */
package com.garrovia.mainApp.module.endTrip;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import analytics.AnalyticsEvent;
import analytics.AnalyticsTracker;
import analytics.RegistrationPayEvent;
import analytics.TripPaymentEvent;

import app.json.GooglePayUtil;
import app.payment.ui.PaymentAlertDialogFragment;
import app.payment.ui.PaymentPagerAdapter;
import app.payment.ui.TripViewModel;
import app.payment.ui.WaitingDialogFragment;
import app.util.AppUtils;
import app.util.PaymentType;
import app.util.UiUtils;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.TripDistance;
import com.garrovia.mainApp.data.bean.UserRideStatus;
import com.garrovia.mainApp.data.bean.UserTrip;
import com.garrovia.mainApp.model.DiscountSchedule;
import com.garrovia.mainApp.module.main.WrapContentViewPager;
import com.garrovia.mainApp.module.navPayment.PaymentMenuActivity;
import com.garrovia.mainApp.module.navTripHistory.TripHistoryDetailActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import payment.PaymentSession;

import permission.PermissionRequest;
import permission.PermissionListener;

import org.json.JSONObject;

/**
 * Implements PaymentWaysFragment.PaymentWaysListener so that a payment-ways fragment can report
 * the points toggle, the other-ways click and the confirm click back here. The activity passes
 * itself to PaymentPagerAdapter for that purpose.
 */
public class EndTripPaymentActivity extends AppCompatActivity implements PaymentWaysFragment.PaymentWaysListener {
    public static final String TAG = "EndTripPaymentActivity";

    /**
     * ButterKnife fills every bound view in onCreate, so none of these fields may be touched
     * before ButterKnife.bind runs.
     */
    @BindView(R.id.endTripViewTitle) TextView mTitle;
    @BindView(R.id.endTripRouteImageFrame) View mRouteImageFrame;
    @BindView(R.id.endTripScooterLayout) View mScooterLayout;
    @BindView(R.id.endTripPayRegistrationView) View mRegistrationView;
    @BindView(R.id.endTripSpace) View mSpace;
    @BindView(R.id.endTripThankForUse) View mThanksView;
    @BindView(R.id.endTripRouteImage) ImageView mScreenShot;
    @BindView(R.id.endTripRouteImageProgress) ProgressBar mScreenShotProgress;
    @BindView(R.id.endTripScooterImage) ImageView mScooterImage;
    @BindView(R.id.endTripScooterText) TextView mScooterText;
    @BindView(R.id.endTripScooterImageProgress) ProgressBar mScooterImageProgress;
    @BindView(R.id.endTripChargeValue) TextView mTextViewCharge;
    @BindView(R.id.endTripStartTimeValue) TextView mTextViewStartTime;
    @BindView(R.id.endTripEndTimeValue) TextView mTextViewEndTime;
    /**
     * The payment-ways table is shown only for registration and fine trips. Ordinary rides show
     * their payment options in the tab pager instead.
     */
    @BindView(R.id.endTripPaymentWaysTL) TableLayout mPaymentWaysTL;
    /**
     * Despite the line-pay names, this radio button, icon and label show whichever default method
     * updatePaymentMethodView picks, such as the Google Pay icon when googlePay is the default.
     */
    @BindView(R.id.tripInfoLinePayRadioButton) RadioButton mLinePayButton;
    @BindView(R.id.tripInfoLinePayIV) ImageView mLinePayIV;
    @BindView(R.id.tripInfoLinePayTV) TextView mLinePayTV;
    @BindView(R.id.endTripReviewService) ImageView mServiceIV;
    @BindView(R.id.endTripRegistrationEmailView) View mRegistrationEmailView;
    @BindView(R.id.endTripRegistrationPrice) TextView mRegistrationPrice;
    @BindView(R.id.endTripRegistrationConfirm) View mRegistrationConfirm;
    @BindView(R.id.endTripProgressLayout) FrameLayout mProgressFL;
    @BindView(R.id.endTripPaymentDetailLL) LinearLayout mDetailLL;
    @BindView(R.id.endTripPaymentDetailTL) TabLayout mDetailTL;
    @BindView(R.id.endTripPaymentDetailVP) WrapContentViewPager mDetailVP;
    @BindView(R.id.endTripActionButton) View mConfirm;
    @BindView(R.id.endTripPayPenaltyView) LinearLayout mPenaltyLL;
    @BindView(R.id.penalty_tv_title) TextView mPenaltyTitleTV;
    @BindView(R.id.endTripView) LinearLayout mInfoLL;
    @BindView(R.id.penalty_tv_amount) TextView mPenaltyAmountTV;
    @BindView(R.id.penalty_tv_detail) TextView mPenaltyDetailTV;
    @BindView(R.id.penalty_tv_total_amount) TextView mPenaltyTotalAmountTV;

    /**
     * Source of the current trip and target of every payment, price and trip fetch call. It is
     * created in onCreate before anything reads it.
     */
    private TripViewModel viewModel;
    /**
     * True when the trip arrived as an intent extra rather than through the LiveData. It switches
     * payments and unpaid checks to the variants that take userTrip or its id instead of the view
     * model's current trip.
     */
    private boolean payForBefore = false;
    /**
     * Set together with payForBefore in handleIntent or restored from saved state. Code paths that
     * read it under payForBefore rely on it being non-null.
     */
    private UserTrip userTrip = null;
    private PaymentsClient paymentsClient;
    /**
     * Holds the most recently shown waiting fragment. dismissWaitingFragment and onBackPressed
     * check this reference to find the dialog to close.
     */
    private WaitingDialogFragment waitingFragment;
    /**
     * Built on the first ordinary-ride render and then kept. Later renders reuse it, and the
     * confirm paths ask it to refresh its ways.
     */
    private PaymentPagerAdapter pagerAdapter;
    /**
     * When true, getPaymentMethod returns pointPay instead of the default method.
     * updatePaymentMethodView clears it on every resume.
     */
    private boolean pointPayChosen = false;
    /**
     * Set by showTripDetail to true only for registration trips. clickActionButton reads it to
     * decide whether to log the deposit confirmation.
     */
    private Boolean registrationMode = false;

    @OnClick void onBackClicked() {
        onBackPressed();
    }

    /**
     * Back closes one layer per press, in this order: a visible waiting dialog, then the newest
     * back-stack fragment such as the failure alert, and only then the screen itself.
     */
    @Override public void onBackPressed() {
        //Dismiss the waiting dialog first if it is showing
        if (waitingFragment != null && waitingFragment.isVisible()) {
            waitingFragment.dismissAllowingStateLoss();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // A payment-failed message on the back stack is removed first.
            getSupportFragmentManager().popBackStack();
        } else {
            // The cancel event records the trip price truncated to int, or 0 when no trip is
            // known, with an empty gateway string.
            UserTrip trip = getCurrentTrip();
            int price = trip != null ? (int) trip.getPrice() : 0;
            TripPaymentEvent event = new TripPaymentEvent(AnalyticsEvent.Outcome.userCancelled, "", price);
            AnalyticsTracker.getInstance().logTripEvent(event);
            // The view model's trip state is reset before finish, so that a later screen does not
            // reuse the abandoned trip.
            viewModel.resetIdleTrip();
            closeActivity();
        }
    }

    /**
     * The LiveData value takes priority. Only in payForBefore mode does a missing value fall back
     * to the extra trip; otherwise the result is null. For example, an empty LiveData with
     * payForBefore false gives null.
     */
    private UserTrip getCurrentTrip() {
        UserTrip value = viewModel.getTripLiveData().getValue();
        return value != null ? value : (payForBefore ? userTrip : null);
    }

    /**
     * Does nothing when no waiting dialog is visible. The state-loss variant is used because
     * payment callbacks can arrive after onSaveInstanceState, when a plain dismiss would throw.
     */
    private void dismissWaitingFragment() {
        if (waitingFragment != null && waitingFragment.isVisible()) {
            waitingFragment.dismissAllowingStateLoss();
        }
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Registered in onCreate only when the launching intent carries no trip extra. Each new trip
     * value from the view model re-renders the screen through showUserTrip.
     */
    Observer<UserTrip> tripObserver = new Observer<UserTrip>() {
        @Override public void onChanged(@Nullable UserTrip trip) {
            showUserTrip(trip);
        }
    };

    /**
     * Maps the default payment type to an icon and label. linePay and any type not listed, such as
     * pointPay, keep the line-pay pair. Because this also checks the radio and clears
     * pointPayChosen, every resume, including a return from PaymentMenuActivity, resets the choice
     * to the default method.
     */
    private void updatePaymentMethodView() {
        PaymentType defaultPaymentMethod = viewModel.getDefaultPaymentMethodType();
        int iconRes = R.drawable.linepay, textRes = R.string.line_pay;
        switch (defaultPaymentMethod) {
            case jkoPay: iconRes = R.drawable.jkopay; textRes = R.string.jko_pay; break;
            case googlePay: iconRes = R.drawable.googlepay; textRes = R.string.googlepay_button_content_description; break;
            case aliPay: iconRes = R.drawable.alipay; textRes = R.string.ali_pay; break;
            case pay2Go: iconRes = R.drawable.payment_icon; textRes = R.string.credit_card; break;
            default: break;
        }
        mLinePayIV.setImageResource(iconRes);
        mLinePayTV.setText(getString(textRes));
        mLinePayButton.setChecked(true);
        pointPayChosen = false;
    }

    /**
     * Chooses one of four renderings. A null trip shows an error and then goes back. A fine or
     * registration trip shows detail with an empty discount schedule. A zero-total ride goes
     * straight to the trip detail. Any other ride waits for price info before showing detail.
     * Every ride that is neither a fine nor a registration also loads its route and end pictures.
     */
    @SuppressLint("SimpleDateFormat") public void showUserTrip(UserTrip trip) {
        if (trip != null) {
            if (trip.isFine() || trip.isRegistration()) {
                showTripDetail(trip, DiscountSchedule.createEmpty());
            } else {
                // The cast truncates, so a total of 0.4 becomes 0 and counts as a free trip, while
                // 1.2 becomes 1 and fetches price info.
                if((long)trip.getTotal() == 0) {
                    UiUtils.showThanksAlert(this, getString(R.string.payment_free_trip), new ResultCallback<Boolean>() {
                        @Override public void onResult(Boolean shouldClose) {
                            finishWithTrip(trip.getTripId());
                        }
                    });
                } else {
                    // The progress overlay covers the screen until the price callback arrives, and
                    // both callback branches hide it again.
                    mProgressFL.setVisibility(View.VISIBLE);
                    //Fetch price info
                    viewModel.fetchPriceInfo(trip.getTripId(), new ResultCallback<DiscountSchedule>() {
                        @Override public void onResult(DiscountSchedule discountSchedule) {
                            // A discount needs both a schedule and its price rule. A null
                            // schedule, or one without a rule, falls back to an empty schedule and
                            // shows no discount alert.
                            boolean hasDiscount = (discountSchedule != null && discountSchedule.getPriceRule() != null);
                            if(hasDiscount) {
                                showTripDetail(trip, discountSchedule);
                                showDiscountMessage(discountSchedule.getDiscount());
                            } else {
                                showTripDetail(trip, DiscountSchedule.createEmpty());
                            }
                            mProgressFL.setVisibility(View.GONE);
                        }
                    });
                }
                //Load trip route image
                viewModel.loadTripRouteImage(trip, new ResultCallback<File>() {
                    @Override public void onResult(File file) {
                        if (file != null) {
                            Bitmap bitmap = AppUtils.decodeSampledBitmap(file, 1);
                            mScreenShot.setImageBitmap(bitmap);
                            mScreenShotProgress.setVisibility(View.GONE);
                        }
                    }
                });

                //Load trip end picture
                viewModel.loadTripEndPicture(trip, new ResultCallback<File>() {
                    @Override public void onResult(File file) {
                        mScooterImageProgress.setVisibility(View.GONE);
                        if (file == null) {
                            mScooterText.setVisibility(View.VISIBLE);
                        } else {
                            Bitmap bitmap = AppUtils.loadBitmap(file);
                            mScooterText.setVisibility(View.GONE);
                            mScooterImage.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        } else {
            // After the error alert, the normal back handling runs, so an empty back stack logs a
            // cancel with price 0 and closes the screen.
            UiUtils.showConfirmAlert(this, getString(R.string.general_error), new ResultCallback<Boolean>() {
                @Override public void onResult(Boolean shouldClose) {
                    onBackPressed();
                }
            });
        }
    }
    /**
     * updateViewVisibility sets the picture and penalty panels first, and this method then sets
     * the payment area. The order matters: for a fine, updateViewVisibility hides mThanksView and
     * the fine branch below shows it again.
     */
    private void showTripDetail(UserTrip trip, DiscountSchedule discountSchedule) {
        updateViewVisibility(trip);
        if(trip.isRegistration()) {
            mPaymentWaysTL.setVisibility(View.VISIBLE);
            mDetailLL.setVisibility(View.GONE);
            mSpace.setVisibility(View.GONE);
            mThanksView.setVisibility(View.GONE);
            mConfirm.setVisibility(View.GONE);
            registrationMode = true;

            mTitle.setText(R.string.firstRegistration);
            // The price is truncated to int and passed as a string, with two leading spaces; a
            // price of 299.9 is shown as 299 inside the ntd_with_price format.
            mRegistrationPrice.setText("  " + getString(R.string.ntd_with_price, ""+(int)trip.getPrice()));
        } else if(trip.isFine()) {
            mPaymentWaysTL.setVisibility(View.VISIBLE);
            mDetailLL.setVisibility(View.GONE);
            mSpace.setVisibility(View.VISIBLE);
            mThanksView.setVisibility(View.VISIBLE);
            mConfirm.setVisibility(View.VISIBLE);
            registrationMode = false;

            mTitle.setText(R.string.penalty_information);
            mPenaltyTitleTV.setText(getString(R.string.penalty_title));
            mPenaltyAmountTV.setText(getString(R.string.ntd_with_price, ""+(int)trip.getPrice()));
            // The penalty description gets the truncated price as an int argument, while the
            // amount fields get it as a string.
            mPenaltyDetailTV.setText(getString(R.string.penalty_description, (int)trip.getPrice()));
            mPenaltyTotalAmountTV.setText(getString(R.string.ntd_with_price, ""+(int)trip.getPrice()));
        }else {
            mPaymentWaysTL.setVisibility(View.GONE);
            mDetailLL.setVisibility(View.VISIBLE);
            mSpace.setVisibility(View.GONE);
            mThanksView.setVisibility(View.GONE);
            mConfirm.setVisibility(View.GONE);
            // The second argument makes the tabs follow later changes to the pager adapter.
            mDetailTL.setupWithViewPager(mDetailVP, true);
            // Only the first ordinary-ride render creates the adapter, so a later call with a
            // different trip or discount schedule leaves the pages built from the first pair.
            if (pagerAdapter == null) {
                pagerAdapter = new PaymentPagerAdapter(
                        getSupportFragmentManager(), 0, this, trip, discountSchedule);
                mDetailVP.setAdapter(pagerAdapter);
            }
            mDetailVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override public void onPageScrolled(int i, float v, int i1) {}
                // Tells the wrap-content pager which page to measure, so that its height follows
                // the selected page.
                @Override public void onPageSelected(int i) { mDetailVP.setMeasureChildIndex(i);}
                @Override public void onPageScrollStateChanged(int i) {}
            });
            registrationMode = false;

            mTextViewCharge.setText(getString(R.string.ntd_with_price, String.format("%s", (int)trip.getPrice())));
            // Uses the device's default locale and time zone, in a 24-hour pattern with the date
            // first.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");

            Date startDate = trip.getStartedDate();
            // A missing start or end date leaves that field's text unchanged.
            if(startDate != null) mTextViewStartTime.setText(formatter.format(startDate));
            Date endDate = trip.getEndedDate();
            if(endDate != null) mTextViewEndTime.setText(formatter.format(endDate));
        }
    }


    /**
     * Points and the default method are mutually exclusive. Passing true selects points and
     * unchecks the radio, and passing false does the reverse.
     */
    private void setLinePayChecked(boolean checked) {
        pointPayChosen = checked;
        mLinePayButton.setChecked(!checked);
    }

    /**
     * A registration shows only the registration views. A fine shows the penalty panel without
     * pictures. An ordinary ride shows the route, scooter and thanks views. Both non-registration
     * cases also show the service icon.
     */
    private void updateViewVisibility(UserTrip trip) {
        if(trip.isRegistration()) {
            mRouteImageFrame.setVisibility(View.GONE);
            mScooterLayout.setVisibility(View.GONE);
            mThanksView.setVisibility(View.GONE);
            mPenaltyLL.setVisibility(View.GONE);
            mRegistrationView.setVisibility(View.VISIBLE);
            mRegistrationEmailView.setVisibility(View.VISIBLE);
            mServiceIV.setVisibility(View.GONE);
        } else {
            if (trip.isFine()) {
                mRouteImageFrame.setVisibility(View.GONE);
                mScooterLayout.setVisibility(View.GONE);
                mThanksView.setVisibility(View.GONE);
                mPenaltyLL.setVisibility(View.VISIBLE);
            } else {
                mRouteImageFrame.setVisibility(View.VISIBLE);
                mScooterLayout.setVisibility(View.VISIBLE);
                mThanksView.setVisibility(View.VISIBLE);
                mPenaltyLL.setVisibility(View.GONE);
            }
            mRegistrationView.setVisibility(View.GONE);
            mRegistrationEmailView.setVisibility(View.GONE);
            mServiceIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves to the trip detail without marking the arrival as coming from a web redirect.
     */
    public void finishWithTrip(long tripId) {
        openTripDetail(tripId, false);
    }

    /**
     * Clears the view model trip, then decides whether the detail screen should prompt for a
     * rating. If the user chose never to be reminded or has already rated, it moves on at once
     * with the prompt off. Otherwise it waits for hasEnoughTrips and passes that answer as the
     * prompt flag. Both branches dismiss the waiting dialog, start the detail and finish this
     * screen.
     */
    public void openTripDetail(long tripId, boolean isFromWeb) {
        viewModel.resetTrip();
        // Both flags come from the same private preferences file and default to false, so a fresh
        // install goes through the hasEnoughTrips check.
        Boolean neverReminder = GarroviaApp.appContext.getSharedPreferences("erd_rating", MODE_PRIVATE).getBoolean("KEY_NEVER_REMINDER", false);
        Boolean hasRated = GarroviaApp.appContext.getSharedPreferences("erd_rating", MODE_PRIVATE).getBoolean("KEY_WAS_RATED", false);
        if(neverReminder || hasRated) {
            dismissWaitingFragment();
            Intent intent = new Intent(EndTripPaymentActivity.this, TripHistoryDetailActivity.class);
            intent.putExtra("tripId", tripId);
            intent.putExtra("isFromWeb", isFromWeb);
            intent.putExtra("arg_tag_should_show_rating", false);
            EndTripPaymentActivity.this.startActivity(intent);
            EndTripPaymentActivity.this.finish();
        } else {
            viewModel.hasEnoughTrips(new ResultCallback<Boolean>() {
                @Override
                public void onResult(final Boolean isEnough) {
                    dismissWaitingFragment();
                    Intent intent = new Intent(EndTripPaymentActivity.this, TripHistoryDetailActivity.class);
                    intent.putExtra("tripId", tripId);
                    intent.putExtra("isFromWeb", isFromWeb);
                    intent.putExtra("arg_tag_should_show_rating", isEnough);
                    EndTripPaymentActivity.this.startActivity(intent);
                    EndTripPaymentActivity.this.finish();
                }
            });
        }
    }

    /**
     * Only records the choice; the radio button is not updated here.
     */
    @Override
    public void onPointsToggled(boolean enabled) {
        pointPayChosen = enabled;
    }

    /**
     * Selecting the default-method row turns points off and checks the radio.
     */
    @OnClick public void clickLinePay() {
        setLinePayChecked(false);
    }

    @Override
    public void onOtherWaysClicked() {
        clickOtherPaymentWays();
    }

    /**
     * After the user picks a method there, onResume runs updatePaymentMethodView, which shows the
     * new default.
     */
    @OnClick void clickOtherPaymentWays() {
        startActivity(new Intent(this, PaymentMenuActivity.class));
    }

    /**
     * Example: when the default is googlePay, the result is googlePay; once points are toggled on,
     * it is pointPay whatever the default is.
     */
    private PaymentType getPaymentMethod() {
        PaymentType defaultPaymentMethod = viewModel.getDefaultPaymentMethodType();
        return pointPayChosen ? PaymentType.pointPay : defaultPaymentMethod;
    }


    /**
     * Disabling the button blocks repeat taps until the unpaid check answers, and it is re-enabled
     * whatever the outcome. This path checks the view model's current trip and never the extra
     * trip.
     */
    @OnClick void clickRegistrationConfirm() {
        mRegistrationConfirm.setEnabled(false);
        AnalyticsTracker.getInstance().logContentSelection("confirm_deposit");
        viewModel.checkCurrentTripUnpaid(new ResultCallback<Boolean>() {
            @Override public void onResult(Boolean hasTrip) {
                if (hasTrip) {
                    startPayment(getPaymentMethod(), EndTripPaymentActivity.this);
                } else {
                    UiUtils.showAlert(EndTripPaymentActivity.this, getString(R.string.general_error));
                }
                mRegistrationConfirm.setEnabled(true);
            }
        });
    }

    /**
     * Disables the button while an unpaid check runs. A trip from the extra is checked by its id,
     * and any other trip through the current-trip check; the registration branch also logs the
     * deposit confirmation. Each callback starts payment only when unpaid, re-enables the button
     * and refreshes the pager's ways.
     */
    @OnClick void clickActionButton() {
        mConfirm.setEnabled(false);
        if(payForBefore) {
            // Relies on userTrip being set whenever payForBefore is true, as handleIntent and
            // onRestoreInstanceState do together.
            viewModel.checkTripUnpaid(userTrip.getTripId(), new ResultCallback<Boolean>() {
                @Override public void onResult(Boolean unpaid) {
                    if (unpaid) {
                        startPayment(getPaymentMethod(), EndTripPaymentActivity.this);
                    } else {
                        UiUtils.showAlert(EndTripPaymentActivity.this, getString(R.string.general_error));
                    }
                    mConfirm.setEnabled(true);
                    if (pagerAdapter != null) {
                        pagerAdapter.refreshWays();
                    }
                }
            });
        } else {
            if(registrationMode) {
                AnalyticsTracker.getInstance().logContentSelection("confirm_deposit");
                viewModel.checkCurrentTripUnpaid(new ResultCallback<Boolean>() {
                    @Override public void onResult(Boolean hasTrip) {
                        if (hasTrip) {
                            startPayment(getPaymentMethod(), EndTripPaymentActivity.this);
                        } else {
                            UiUtils.showAlert(EndTripPaymentActivity.this, getString(R.string.general_error));
                        }
                        mConfirm.setEnabled(true);
                        if (pagerAdapter != null) {
                            pagerAdapter.refreshWays();
                        }
                    }
                });
            } else {
                viewModel.checkCurrentTripUnpaid(new ResultCallback<Boolean>() {
                    @Override public void onResult(Boolean hasTrip) {
                        if (hasTrip) {
                            startPayment(getPaymentMethod(), EndTripPaymentActivity.this);
                        } else {
                            UiUtils.showAlert(EndTripPaymentActivity.this, getString(R.string.general_error));
                        }
                        mConfirm.setEnabled(true);
                        if (pagerAdapter != null) {
                            pagerAdapter.refreshWays();
                        }
                    }
                });
            }
        }
    }


    /**
     * The order matters: the layout and ButterKnife come before any view access, the view model
     * before the observer, and the payments client before the readiness check and any Google Pay
     * launch.
     */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_trip_payment);
        ButterKnife.bind(this);
        UiUtils.applyToolbarTopMargin(this, getWindow(), findViewById(R.id.endTripToolbar).getLayoutParams());
        viewModel = ViewModelProviders.of(this).get(TripViewModel.class);
        // In effect this observes only when the intent lacks the trip extra. With the extra, the
        // trip is rendered once from handleIntent and later LiveData changes do not redraw it.
        if(getIntent() == null || (getIntent() != null && !getIntent().hasExtra("arg_tag_user_trip"))) {
            viewModel.getTripLiveData().observe(this, tripObserver);
        }
        paymentsClient = Wallet.getPaymentsClient(
                this,
                new Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION).build());
        checkIsReadyToPay();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        handleIntent(getIntent());
    }

    /**
     * Redirects into an already running instance arrive here. getIntent() still returns the
     * launching intent, which is what onSaveInstanceState reads.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * An intent with the trip extra switches the screen into payForBefore mode and renders that
     * trip. Any other intent needs a data URI; it is read as a payment return, a trip id and
     * source label are worked out, and the refetched trip is judged.
     */
    private void handleIntent(Intent intent) {
        if (intent.hasExtra("arg_tag_user_trip")) {
            UserTrip userTripTemp = (UserTrip) intent.getSerializableExtra("arg_tag_user_trip");
            // The flag and the field are set before rendering, so that getCurrentTrip and
            // startPayment already take the extra-trip path.
            payForBefore = true;
            userTrip = userTripTemp;
            showUserTrip(userTripTemp);
        } else {
            Uri data = intent.getData();
            if (data == null) return;
            long tripId = -1;
            final String paymentSource;
            String dataString = data.toString();
            // An intent carrying both paid and trip extras is labeled linePay. Its id comes from
            // the trip extra and defaults to -1.
            if (intent.hasExtra("paid") && intent.hasExtra("trip")) {
                tripId = intent.getLongExtra("trip", tripId);
                float totalCharge = intent.getFloatExtra("paid", -1f);
                // The amount is stored only when both it and the id are positive. The -1 defaults
                // fail this check.
                if(totalCharge > 0f && tripId > 0) {
                    viewModel.storePaidAmount(tripId, totalCharge);
                }
                paymentSource = "linePay";
            } else if (dataString.contains("redirect/jkosPay/")) {  //JKO payment success
                // Takes the path segment after the marker, so ".../redirect/jkosPay/123/done"
                // gives "123". A missing segment, or one that is not a plain number, leaves the id
                // at -1.
                String[] splits = dataString.split("redirect/jkosPay/");
                String segment = splits.length > 1 ? splits[1] : "";
                if (segment.contains("/")) {
                    segment = segment.split("/")[0];
                }
                try {
                    tripId = Long.valueOf(segment);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "invalid jkos redirect");
                }
                paymentSource = "jkos";
            } else { //Other payment success
                paymentSource = "jkos";
            }

            // The result reaches handlePaymentResult with webNotify true, which openTripDetail
            // passes on as isFromWeb.
            viewModel.fetchTrip(tripId, new ResultCallback<UserTrip>() {
                @Override public void onResult(UserTrip userTrip) {
                    handlePaymentResult(userTrip, true, paymentSource);
                }
            });
        }
    }

    /**
     * ACTION_CALL dials directly and needs the CALL_PHONE permission, so this is reached only
     * after clickService's permission check succeeds.
     */
    private void callCustomerService() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:0200000000"));
        startActivity(intent);
    }

    /**
     * Runs on first display and on every return, for example from PaymentMenuActivity, so the
     * shown method always matches the current default.
     */
    @Override protected void onResume() {
        super.onResume();
        updatePaymentMethodView();
    }

    /**
     * The listener's confirm goes through the same unpaid check and payment start as the action
     * button.
     */
    @Override public void onClickConfirm() {
        clickActionButton();
    }

    /**
     * Runs after onCreate, so values restored here overwrite any that handleIntent set from the
     * intent. Missing keys leave the current values.
     */
    @Override protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("saved_instance_key_tag_pay_for_before")) {
            payForBefore = savedInstanceState.getBoolean("saved_instance_key_tag_pay_for_before", false);
        }
        if (savedInstanceState.containsKey("saved_instance_key_tag_user_trip")) {
            userTrip = (UserTrip) savedInstanceState.getSerializable("saved_instance_key_tag_user_trip");
        }
    }

    /**
     * Saves from the launching intent's extra, not from the fields, and only when that extra
     * exists. The keys must match those read in onRestoreInstanceState.
     */
    @Override protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("arg_tag_user_trip")) {
            UserTrip userTrip = (UserTrip) getIntent().getSerializableExtra("arg_tag_user_trip");
            outState.putBoolean("saved_instance_key_tag_pay_for_before", true);
            outState.putSerializable("saved_instance_key_tag_user_trip", userTrip);
        }
    }

    /**
     * Asks for CALL_PHONE before dialing. On denial nothing is dialed; the only response is the
     * denied message set on the request.
     */
    @OnClick void clickService() {
        PermissionRequest.with(this)
                .setPermissions(Manifest.permission.CALL_PHONE)
                .setDeniedMessage(R.string.phone_call_permission_denied_message)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }

                    @Override
                    public void onPermissionGranted() {
                        callCustomerService();
                    }
                })
                .check();
    }

    /**
     * Builds the readiness request from GooglePayUtil's JSON. A null JSON or a request that fails
     * to parse ends the check without asking the payments client.
     */
    private void checkIsReadyToPay() {
        JSONObject isReadyToPayJson = GooglePayUtil.isReadyToPayJson();
        if (isReadyToPayJson == null) {
            return;
        }

        // The call to isReadyToPay is asynchronous and returns a Task. We need to provide an
        // OnCompleteListener to be triggered when the result of the call is known.
        IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString());
        if (request == null) {
            return;
        }

        Task<Boolean> task = paymentsClient.isReadyToPay(request);
        task.addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override public void onComplete(@NonNull Task<Boolean> task) {
                try  {
                    // The result is read but not used
                    task.getResult(ApiException.class);
                } catch (ApiException exception) {
                }
            }
        });
    }

    /**
     * Resolves the trip the same way getCurrentTrip does and returns when none is found. The
     * request code 42 given to resolveTask must match the one onActivityResult checks, because the
     * Google Pay sheet's result comes back there.
     */
    private void launchGooglePay() {
        UserTrip userTrip = viewModel.getTripLiveData().getValue();
        userTrip = userTrip == null ? (payForBefore ? this.userTrip : null) : userTrip;
        if(userTrip == null) return;
        try {
            JSONObject paymentDataRequestJson = GooglePayUtil.paymentDataRequestJson(userTrip);
            if (paymentDataRequestJson == null) {
                return;
            }
            Log.i(TAG, paymentDataRequestJson.toString());
            PaymentDataRequest request =
                    PaymentDataRequest.fromJson(paymentDataRequestJson.toString());
            if (request != null) {
                AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(request), this, 42);
            }
        } catch (Exception e) {
            // Any exception while building or launching the request is only logged with the trip
            // id.
            Log.e(TAG, "error pay " + userTrip.getTripId());
        }
    }

    /**
     * Only request code 42 is handled. RESULT_OK hands the payment data on for charging; cancel
     * and error both show the failure alert, which also dismisses the waiting dialog. Any other
     * result code is ignored.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int GOOGLE_PAY_REQUEST_CODE = 42;
        if (requestCode == GOOGLE_PAY_REQUEST_CODE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    PaymentData paymentData = PaymentData.getFromIntent(data);
                    handlePaymentData(paymentData);
                    break;
                case Activity.RESULT_CANCELED:  // User canceled the payment request.
                    Log.i(TAG, "User cancelled payment");
                    showPaymentFailed();
                    break;
                case AutoResolveHelper.RESULT_ERROR:
                    final Status status = AutoResolveHelper.getStatusFromIntent(data); // Log the status for debugging.
                    Log.e(TAG, "google pay error " + status);
                    showPaymentFailed();
                    break;
                default: break; // Do nothing.
            }
        }
    }

    /**
     * Reads paymentMethodData.tokenizationData.token from the Google Pay JSON; a missing key
     * throws JSONException and lands in the warning dialog. The token is charged against the extra
     * trip's id in payForBefore mode, or against the current trip otherwise.
     */
    private void handlePaymentData(PaymentData paymentData) {
        String paymentInformation = paymentData.toJson();
        try {
            JSONObject paymentMethodData = new JSONObject(paymentInformation).getJSONObject("paymentMethodData");
            JSONObject tokenizationData = paymentMethodData.getJSONObject("tokenizationData");
            String token = tokenizationData.getString("token");
            if(this.payForBefore) {
                viewModel.payTripWithGooglePay(userTrip.getTripId(), token, new ResultCallback<TripDistance>() {
                    @Override public void onResult(TripDistance paidTrip) {
                        if(paidTrip != null) {
                            // The paid trip's id is used for the refetch, and the refetched trip
                            // decides success.
                            viewModel.fetchTrip(paidTrip.getTripId(), new ResultCallback<UserTrip>() {
                                @Override public void onResult(UserTrip trip) {
                                    handlePaymentResult(trip, false, "googlePay");
                                }
                            });
                        } else {
                            // In this branch the failure is handled directly, with the stored
                            // trip's truncated price as the event total.
                            postPaymentEvent((int) userTrip.getPrice(), "googlePay", AnalyticsEvent.Outcome.failure);
                            showPaymentFailed();
                        }
                    }
                });

            } else {
                viewModel.payCurrentTripWithGooglePay(token, new ResultCallback<TripDistance>() {
                    @Override public void onResult(TripDistance paidTrip) {
                        if(paidTrip != null) {
                            viewModel.fetchTrip(paidTrip.getTripId(), new ResultCallback<UserTrip>() {
                                @Override public void onResult(UserTrip trip) {
                                    handlePaymentResult(trip, false, "googlePay");
                                }
                            });
                        } else {
                            // A null paid result becomes a failure with total 0, because
                            // handlePaymentResult shows the failure alert and logs 0 for a null
                            // trip.
                            handlePaymentResult(null, false, "googlePay");
                        }
                    }
                });
            }
        } catch (Exception e) {
            new AlertDialog.Builder(this)
                    .setTitle("Warning")
                    .setMessage("Error Process payment data")
                    .setPositiveButton("OK", null)
                    .create()
                    .show();
        }
    }

    /**
     * Every listed method first shows a waiting dialog. For linePay and jkoPay the callbacks
     * handle only the error alert and dismissal; handleIntent processes the redirect intents
     * labeled linePay and jkos. pointPay and pay2Go finish here, and googlePay continues in
     * onActivityResult.
     */
    public void startPayment(PaymentType paymentMethod, final Context context) {
        switch (paymentMethod) {
            case linePay:
                //Do line pay steps.
                showWaitingFragment(getString(R.string.waiting_line_pay));
                if(payForBefore) {
                    viewModel.payTripWithLinePay(context, userTrip, new ResultCallback<Boolean>() {
                        @Override public void onResult(Boolean success) {
                            if(!success) UiUtils.showAlert(EndTripPaymentActivity.this, getString(R.string.general_error));
                            dismissWaitingFragment();
                        }
                    });
                } else {
                    viewModel.payCurrentTripWithLinePay(context, new ResultCallback<Boolean>() {
                        @Override public void onResult(Boolean success) {
                            if(!success) UiUtils.showAlert(EndTripPaymentActivity.this, getString(R.string.general_error));
                            dismissWaitingFragment();
                        }
                    });
                }
                break;
            case jkoPay:
                showWaitingFragment(getString(R.string.waiting_credit_pay));
                if(payForBefore) {
                    viewModel.payTripWithJkoPay(context, userTrip, new ResultCallback<Boolean>() {
                        @Override public void onResult(Boolean success) {
                            if(!success) UiUtils.showAlert(EndTripPaymentActivity.this, getString(R.string.general_error));
                            dismissWaitingFragment();
                        }
                    });
                } else {
                    viewModel.payCurrentTripWithJkoPay(context, new ResultCallback<Boolean>() {
                        @Override public void onResult(Boolean success) {
                            if(!success) UiUtils.showAlert(EndTripPaymentActivity.this, getString(R.string.general_error));
                            dismissWaitingFragment();
                        }
                    });
                }
                break;
            case pay2Go:
                //Do pay2go steps
                showWaitingFragment(getString(R.string.waiting_credit_pay));
                // Uses the userTrip field in both modes. A returned id of -1 means the charge did
                // not complete and an interactive pay2Go session is loaded; any other id is taken
                // as the paid trip and opened.
                viewModel.payWithQuickPay(userTrip, new ResultCallback<Long>() {
                    @Override
                    public void onResult(Long tripId) {
                        if (tripId == -1) {
                            loadPaymentDialog();
                        } else {
                            dismissWaitingFragment();
                            finishWithTrip(tripId);
                        }
                    }
                });
                break;
            case pointPay:
                //Do point pay steps
                showWaitingFragment(getString(R.string.waiting_credit_pay));
                if(payForBefore) {
                    // A successful points payment opens the extra trip's detail by its own id.
                    viewModel.payTripWithPoints(userTrip, new ResultCallback<Boolean>() {
                        @Override public void onResult(Boolean success) {
                            dismissWaitingFragment();
                            if(success) {
                                finishWithTrip(userTrip.getTripId());
                            } else {
                                UiUtils.showAlert(EndTripPaymentActivity.this, getString(R.string.general_error));
                            }
                        }
                    });
                } else {
                    viewModel.payCurrentTripWithPoints(new ResultCallback<Boolean>() {
                        @Override public void onResult(Boolean success) {
                            dismissWaitingFragment();
                            if(success) {
                                // Closing out also needs the ride state. A null state shows the
                                // error alert even after a successful payment.
                                UserRideStatus rideState = viewModel.getRideState();
                                if(rideState != null) {
                                    finishWithTrip(rideState.getTripId());
                                    return;
                                }
                            }
                            UiUtils.showAlert(EndTripPaymentActivity.this, getString(R.string.general_error));
                        }
                    });
                }
                break;
            // The waiting dialog stays up until onActivityResult leads to the failure alert or to
            // openTripDetail, both of which dismiss it.
            case googlePay:
                showWaitingFragment(getString(R.string.waiting_google_pay));
                launchGooglePay();
                break;
            // Any other payment type does nothing, and no waiting dialog is shown.
            default:
                break;
        }
    }

    /**
     * Only a non-null trip that reports successful payment counts. A paid registration shows a
     * blocking dialog whose button resets the trip and closes the screen. A paid ride opens its
     * detail and logs success. Anything else shows the failure alert and logs failure with the
     * truncated price, or 0 when the trip is null.
     */
    private void handlePaymentResult(UserTrip userTrip, boolean webNotify, String gateway) {
        if(userTrip != null && userTrip.isPaymentSuccessful()) {
            if(userTrip.isRegistration()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EndTripPaymentActivity.this);
                View customLayout = LayoutInflater.from(EndTripPaymentActivity.this).inflate(R.layout.registration_paid_alert_view, null, false);
                builder.setView(customLayout);
                final AlertDialog dialog = builder.create();
                // With both flags off, neither back nor an outside touch can close the dialog, so
                // its button is the only way out.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                TextView alertMessageView = customLayout.findViewById(R.id.registration_paid_alert_view_tv_msg);
                Spanned text = UiUtils.resourceToSpanned(EndTripPaymentActivity.this, R.string.registrationPaidMessage);
                alertMessageView.setText(text);
                customLayout.findViewById(R.id.registration_paid_alert_view_btn).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        dialog.dismiss();
                        viewModel.resetTrip();
                        EndTripPaymentActivity.this.closeActivity();
                    }
                });

                dialog.show();
                RegistrationPayEvent event = new RegistrationPayEvent(AnalyticsEvent.Outcome.success);
                AnalyticsTracker.getInstance().logEvent(event);
            } else {
                openTripDetail(userTrip.getTripId(), webNotify);
                postPaymentEvent((int) userTrip.getPrice(), gateway, AnalyticsEvent.Outcome.success);
            }
        } else {
            showPaymentFailed();
            postPaymentEvent(userTrip != null ? (int)userTrip.getPrice() : 0, gateway, AnalyticsEvent.Outcome.failure);
        }
    }

    /**
     * Dismisses any waiting dialog, then adds the failure alert to the back stack, so that the
     * second branch of onBackPressed removes it on the next back press.
     */
    private void showPaymentFailed() {
        dismissWaitingFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        PaymentAlertDialogFragment paymentDialogFragment = PaymentAlertDialogFragment
                .newInstance(getString(R.string.payment_failed_message_line_pay));
        ft
                .add(R.id.endTripReviewRL, paymentDialogFragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Shares the container and the back stack with the failure alert. Replacing the field points
     * dismissWaitingFragment at the newest dialog.
     */
    private void showWaitingFragment(String message) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        waitingFragment = WaitingDialogFragment.newInstance(message);
        ft.add(R.id.endTripReviewRL, waitingFragment).addToBackStack(null).commit();
    }

    /**
     * The total is in whole currency units, truncated by callers from the trip price, and the
     * method string is the gateway label such as googlePay or jkos.
     */
    private void postPaymentEvent(int total, String paymentMethod, AnalyticsEvent.Outcome outcome) {
        TripPaymentEvent event = new TripPaymentEvent(outcome, paymentMethod, total);
        AnalyticsTracker.getInstance().logTripEvent(event);
    }

    /**
     * Fetches a pay2Go session for the extra trip or for the current trip, dismisses the waiting
     * dialog, and opens the process dialog only when a session came back.
     */
    private void loadPaymentDialog() {
        if(payForBefore) {
            viewModel.fetchTripDetail(userTrip, new ResultCallback<PaymentSession>() {
                @Override
                public void onResult(PaymentSession paymentSession) {
                    dismissWaitingFragment();
                    if (paymentSession != null) {
                        showProcessDialog(paymentSession);
                    }
                }
            });
        } else {
            viewModel.fetchCurrentTripDetail(new ResultCallback<PaymentSession>() {
                @Override
                public void onResult(PaymentSession paymentSession) {
                    dismissWaitingFragment();
                    if (paymentSession != null) {
                        showProcessDialog(paymentSession);
                    }
                }
            });
        }
    }

    /**
     * Kept as a field so that the newest process dialog stays referenced after it is shown.
     */
    private Pay2GoProcessFragment processFragment;

    /**
     * The session arrives asynchronously, so the screen may already be closing. Showing a dialog
     * then would throw, hence the guard. The dialog uses the framework fragment manager, so
     * onBackPressed's support back-stack count never includes it.
     */
    private void showProcessDialog(PaymentSession session) {
        processFragment = Pay2GoProcessFragment.newInstance(session);
        if (!isFinishing() && !isDestroyed()) {
            processFragment.show(getFragmentManager(), Pay2GoProcessFragment.TAG);
        }
    }

    /**
     * A discount of zero or less shows nothing. A discount of 20 is formatted into
     * payment_discount_message and shown above the got_discount picture.
     */
    private void showDiscountMessage(int discount) {
        if(discount > 0) {
            Spanned msg = UiUtils.formatToSpanned(this, R.string.payment_discount_message, discount);
            UiUtils.showAlertWithTopPic(this, msg, R.drawable.got_discount);
        }
    }
}
