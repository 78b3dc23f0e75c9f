package app.payment.ui;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garrovia.mainApp.data.bean.UserTrip;
import com.garrovia.mainApp.model.DiscountSchedule;
import com.garrovia.mainApp.model.PaymentTab;
import com.garrovia.mainApp.module.endTrip.PaymentWaysFragment;

/**
 * Pages in payment page
 */
public class PaymentPagerAdapter extends FragmentPagerAdapter {

    private PaymentInfoFragment infoFragment;
    private PaymentWaysFragment waysFragment;
    private UserTrip trip;
    private DiscountSchedule priceInfo;
    private Context context;

    public PaymentPagerAdapter(FragmentManager fm, int behavior, Context context, UserTrip trip, DiscountSchedule priceInfo) {
        super(fm, behavior);
        this.context = context;
        this.trip = trip;
        this.priceInfo = priceInfo;
    }

    // Page count
    @Override
    public int getCount() {
        // The count follows PaymentTab, so every tab needs a mapping in getPageTitle and getItem.
        // An unmapped position gets an empty title and a null fragment.
        return PaymentTab.values().length;
    }

    // Page title
    @Override
    public CharSequence getPageTitle(int position) {
        // Pages are matched to tabs by enum ordinal, so reordering PaymentTab reorders the pages.
        if (position == PaymentTab.PAYMENT_WAYS.ordinal()) {
            return context.getString(PaymentTab.PAYMENT_WAYS.getTitleResId());
        } else if (position == PaymentTab.PAYMENT_INFO.ordinal()) {
            return context.getString(PaymentTab.PAYMENT_INFO.getTitleResId());
        }
        return "";
    }

    // Page fragment, created once per tab
    @Override
    public Fragment getItem(int position) {
        if (position == PaymentTab.PAYMENT_WAYS.ordinal()) {
            // Each fragment is cached in a field. The trip and priceInfo given at construction
            // stay fixed for the adapter's lifetime.
            if (waysFragment == null) {
                waysFragment = PaymentWaysFragment.newInstance(trip);
            }
            return waysFragment;
        } else if (position == PaymentTab.PAYMENT_INFO.ordinal()) {
            if (infoFragment == null) {
                infoFragment = PaymentInfoFragment.newInstance(trip, priceInfo);
            }
            return infoFragment;
        }
        return null;
    }

    // Keeps the cached page in step with the fragment the manager actually shows, restored ones
    // included
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (position == PaymentTab.PAYMENT_WAYS.ordinal() && item instanceof PaymentWaysFragment) {
            waysFragment = (PaymentWaysFragment) item;
        }
        return item;
    }

    /**
     * Enables the confirm button of the payment ways page, if it was created
     */
    public void refreshWays() {
        // Does nothing if the ways page has not been created yet.
        if (waysFragment != null) {
            waysFragment.enableConfirmButton();
        }
    }
}
