/*
 * Supplies the two tabs of the trip history detail pager: a route page and a fare breakdown page,
 * matched to positions by HistoryDetailTab ordinals. The constructor keeps the trip, the payment
 * record and the discount schedule. The first time getItem is asked for a position, it passes
 * these to that page's newInstance and keeps the fragment in a field, so later calls return the
 * same object.
 */
package app.trip.history;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import payment.PaymentModel;

import com.garrovia.mainApp.data.bean.UserTrip;
import com.garrovia.mainApp.model.DiscountSchedule;
import com.garrovia.mainApp.model.HistoryDetailTab;

//歷史紀錄 viewpager adapter
public class TripHistoryPagerAdapter extends FragmentPagerAdapter {

    //付款記錄
    private PaymentModel paymentModel;
    private UserTrip trip;
    //優惠項目資料view model
    private DiscountSchedule discountSchedule;
    /**
     * Used only to look up tab titles.
     */
    private Context context;

    //歷史紀錄點開後費用計算明細
    private TripHistoryInfoFragment infoFragment;
    //歷史紀錄點開後路線圖
    private TripHistoryWayFragment waysFragment;

    //建構子
    public TripHistoryPagerAdapter(FragmentManager fm, int behavior, Context context, UserTrip trip, PaymentModel paymentModel, DiscountSchedule discountSchedule) {
        // behavior is passed through to FragmentPagerAdapter unchanged.
        super(fm, behavior);
        this.context = context;
        this.trip = trip;
        this.paymentModel = paymentModel;
        this.discountSchedule = discountSchedule;
    }

    //總數
    @Override
    public int getCount() {
        // The page count follows the enum; a constant other than WAYS and INFO would get an empty
        // title and a null fragment.
        return HistoryDetailTab.values().length;
    }

    //對於viewpaper上方tab名稱
    @Override
    public CharSequence getPageTitle(int position) {


        //路線頁
        if (position == HistoryDetailTab.HISTORY_DETAIL_WAYS.ordinal())
            return context.getString(HistoryDetailTab.HISTORY_DETAIL_WAYS.getTitleResId());

            //費用明細頁
        else if (position == HistoryDetailTab.HISTORY_DETAIL_INFO.ordinal()) {
            return context.getString(HistoryDetailTab.HISTORY_DETAIL_INFO.getTitleResId());
        }


        //其餘
        return "";
    }

    //對應於每一tab的fragment
    @Override
    public Fragment getItem(int position) {

        // Pages are chosen by enum ordinal, so reordering HistoryDetailTab reorders the tabs.
        if (position == HistoryDetailTab.HISTORY_DETAIL_WAYS.ordinal()) {

            //若路線頁尚未產生過則產生
            if (waysFragment == null) waysFragment = TripHistoryWayFragment.newInstance(this.trip, paymentModel);
            //回傳路線頁
            return waysFragment;

        } else if (position == HistoryDetailTab.HISTORY_DETAIL_INFO.ordinal()) {

            //若費用明細頁尚未建立則建立
            if (infoFragment == null) infoFragment = TripHistoryInfoFragment.newInstance(this.trip, discountSchedule);

            //回傳費用明細頁
            return infoFragment;
        }

        return null;
    }
}
