/*
 * Builds the fare breakdown tab for one finished trip. newInstance stores the trip and its
 * discount schedule in the argument bundle, and onCreateView reads them back and fills the plate,
 * total, base fare, extra distance and extra time rows, then the charge, discount and time-range
 * rows. When the schedule has no price rule, fixed values are used: 6 minutes and 1.50 km
 * included, base fare 10, extra distance priced at 0, and 0.25 passed to AppUtils.scaleMinutes.
 * Otherwise every figure comes from the rule. Extra distance and extra time are only the part
 * beyond the included amounts, and never go below zero.
 */
package app.trip.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.data.bean.UserTrip;
import com.garrovia.mainApp.model.DiscountSchedule;
import com.garrovia.mainApp.model.TripPromoDetail;

import java.util.Locale;

//歷史紀錄詳細資訊
public class TripHistoryInfoFragment extends Fragment {

    //產生新fragment物件並以傳入值為初始值
    public static TripHistoryInfoFragment newInstance(UserTrip tripModel, DiscountSchedule discountSchedule) {

        //建立fragment後傳入值
        TripHistoryInfoFragment tripHistoryInfoFragment = new TripHistoryInfoFragment();

        // These keys must match the ones onCreateView reads back, and putSerializable requires
        // both types to implement Serializable.
        Bundle args = new Bundle();
        args.putSerializable("fragment_tag_user_trip", tripModel);
        args.putSerializable("FRAGMENT_TAG_PROM_VF", discountSchedule);

        // Values go into the arguments rather than fields because the fragment framework keeps the
        // arguments when it recreates the fragment.
        tripHistoryInfoFragment.setArguments(args);
        return tripHistoryInfoFragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {

        //產生fragment版型
        final View rootView = inflater.inflate(R.layout.fragment_trip_history_detail_info, container, false);

        //取得fragment版型上的各項元件
        TextView fragmentTripHistoryDetailInfoTVPlate = rootView.findViewById(R.id.fragment_trip_history_detail_info_tv_plate);

        // The rows down to the total are filled only inside the userTrip null check, so without a
        // trip they keep the layout's own text; the last four rows are still set from the
        // schedule.
        TextView fragmentTripHistoryDetailInfoBaseInclude = rootView.findViewById(R.id.fragment_trip_history_detail_info_tv_base_include);
        TextView fragmentTripHistoryDetailInfoBasePrice = rootView.findViewById(R.id.fragment_trip_history_detail_info_tv_base_price);
        TextView fragmentTripHistoryDetailInfoExtraKmValue = rootView.findViewById(R.id.fragment_trip_history_detail_info_tv_extra_km_value);
        TextView fragmentTripHistoryDetailInfoExtraKmPrice = rootView.findViewById(R.id.fragment_trip_history_detail_info_tv_extra_km_price);
        TextView fragmentTripHistoryDetailInfoExtraTimeValue = rootView.findViewById(R.id.fragment_trip_history_detail_info_tv_extra_time_value);
        TextView fragmentTripHistoryDetailInfoExtraTimePrice = rootView.findViewById(R.id.fragment_trip_history_detail_info_tv_extra_time_price);
        TextView fragmentTripHistoryDetailInfoDiscountPrice = rootView.findViewById(R.id.fragment_trip_history_detail_info_tv_discount_price);
        TextView fragmentTripHistoryDetailInfoTVTotal = rootView.findViewById(R.id.fragment_trip_history_detail_info_tv_total_price);
        TextView fragmentTripHistoryDetailInfoTVPremium = rootView.findViewById(R.id.fragment_trip_history_detail_info_premium);
        TextView fragmentTripHistoryDetailInfoTVNightOwl = rootView.findViewById(R.id.fragment_trip_history_detail_info_nightOwl);
        TextView fragmentTripHistoryDetailInfoTVNightOwlPeriod = rootView.findViewById(R.id.fragment_trip_history_detail_info_nightOwlPeriod);


        //取得fragment轉向值
        UserTrip userTrip = (UserTrip) getArguments().getSerializable("fragment_tag_user_trip");
        // Read with the same key that newInstance wrote.
        DiscountSchedule discountSchedule = (DiscountSchedule) getArguments().getSerializable("FRAGMENT_TAG_PROM_VF");

        //若傳入行程不為null
        if (userTrip != null) {

            //設定車牌資訊
            fragmentTripHistoryDetailInfoTVPlate.setText(userTrip.getPlate());
            //設定總費用
            String price = String.format("%s",
                    (int) userTrip.getTotal());
            // The int cast drops the fraction, so a total of 123.9 shows as 123.
            fragmentTripHistoryDetailInfoTVTotal.setText(getString(R.string.ntd_with_price, price));

            // Whether the schedule carries a price rule decides which branch below builds the
            // breakdown.
            TripPromoDetail priceRules = discountSchedule.getPriceRule();

            if (priceRules == null) {

                //所有地圖基本資訊包含時間距離收費規定等
                //將起始費顯示字串設為"起始費明細包含最前6分鐘內1.50公里內..."
                fragmentTripHistoryDetailInfoBaseInclude.setText(this.getString(R.string.payment_page_info_base_fair_description, 6, "1.50"));
                //將起始費顯示字串設為"起始費XX元圓"
                fragmentTripHistoryDetailInfoBasePrice.setText(getString(R.string.ntd_with_price, "10"));

                //若實際距離大於1.5公里
                String extraKmValue = "0";
                // Distance is stored in metres. For example, 2300 m is 2.3 km, which is over 1.5,
                // so the row shows 0.80; at exactly 1500 m it stays "0".
                if (userTrip.getDistance() / 1000.0 > 1.5) {

                    //額外距離為實際距離減約定距離
                    extraKmValue = String.format(Locale.US, "%.2f", userTrip.getDistance() / 1000.0 - 1.5);
                }

                //設定額外距離明細
                fragmentTripHistoryDetailInfoExtraKmValue.setText(extraKmValue + getString(R.string.km));
                // No rule gives no per-km rate, so the extra distance is shown at 0.
                fragmentTripHistoryDetailInfoExtraKmPrice.setText(getString(R.string.ntd_with_price, "0"));

                //延伸時間明細=行駛時間減6分鐘
                long extraTime = (userTrip.getEndedDate().getTime() - userTrip.getStartedDate().getTime() - (6 * 60 * 1000));

                // A trip shorter than the included 6 minutes gives a negative value, for example 4
                // minutes gives -120000 ms, and that is raised to 0 so duration and price show
                // nothing extra.
                if (extraTime < 0) {
                    extraTime = 0;
                }

                //將延伸時間費用顯示字串設為經過換算後時間
                fragmentTripHistoryDetailInfoExtraTimeValue.setText(AppUtils.formatDuration(getContext(), extraTime));
                //將延伸時間費用顯示金額設為換算後費用
                fragmentTripHistoryDetailInfoExtraTimePrice.setText(getString(R.string.ntd_with_price, "" + AppUtils.scaleMinutes(extraTime, 0.25F)));

            } else {
                //將起始費顯示字串設為"起始費明細包含最前XX分鐘內XX公里內..."
                fragmentTripHistoryDetailInfoBaseInclude.setText(this.getString(R.string.payment_page_info_base_fair_description, discountSchedule.getPriceRule().getIncludedPeriod(), String.format("%.2f", discountSchedule.getPriceRule().getIncludedDistance())));
                //將起始費顯示字串設為"起始費XX元圓"
                fragmentTripHistoryDetailInfoBasePrice.setText(getString(R.string.ntd_with_price, "" + discountSchedule.getPriceRule().getBasic()));

                //額外距離為實際行駛距離減約定距離
                String extraKmValue = "0";
                // Same rule as the default branch, but with the rule's included distance; 5000 m
                // with 3.0 km included gives "2.00".
                if (userTrip.getDistance() / 1000.0 > discountSchedule.getPriceRule().getIncludedDistance()) {
                    // Locale.US keeps a dot as the decimal separator, because the string is parsed
                    // again with Double.valueOf to price the extra distance.
                    extraKmValue = String.format(Locale.US, "%.2f", userTrip.getDistance() / 1000.0 - discountSchedule.getPriceRule().getIncludedDistance());
                }
                //將額外距離明細顯示字串設為"XX公里"
                fragmentTripHistoryDetailInfoExtraKmValue.setText(extraKmValue + getString(R.string.km));
                //將額外距離明細費用顯示金額設為每公里金額乘以超過距離
                fragmentTripHistoryDetailInfoExtraKmPrice.setText(getString(R.string.ntd_with_price, String.format("%.0f", Double.valueOf(extraKmValue) * discountSchedule.getPriceRule().getDistanceRate())));

                //延伸時間為行駛時間減約定時間
                long extraTime = (userTrip.getEndedDate().getTime() - userTrip.getStartedDate().getTime() - (discountSchedule.getPriceRule().getIncludedPeriod() * 60 * 1000));
                // The included period is in minutes and is turned into ms by the *60*1000 above;
                // with 30 minutes included, a 45-minute trip leaves 900000 ms.
                if (extraTime < 0) {
                    extraTime = 0;
                }
                //將延伸時間顯示字串設為換算後時間
                fragmentTripHistoryDetailInfoExtraTimeValue.setText(AppUtils.formatDuration(getContext(), extraTime));
                //將延伸時間金額設為換算後費用
                fragmentTripHistoryDetailInfoExtraTimePrice.setText(getString(R.string.ntd_with_price, "" + AppUtils.scaleMinutes(extraTime, discountSchedule.getPriceRule().getPeriodRate())));
            }
        }


        // These rows sit outside the trip check, so they are filled from the schedule even when no
        // trip was passed.
        fragmentTripHistoryDetailInfoTVPremium.setText(getString(R.string.ntd_with_price, "" + discountSchedule.getCharge()));
        // The night-owl row shows the schedule's getDiscountPeriod value formatted as a price.
        fragmentTripHistoryDetailInfoTVNightOwl.setText(getString(R.string.ntd_with_price, "" + discountSchedule.getDiscountPeriod()));
        fragmentTripHistoryDetailInfoDiscountPrice.setText(getString(R.string.ntd_with_price, "" + discountSchedule.getDiscount()));


        // The period text is built by the schedule itself through formatTimeRange.
        fragmentTripHistoryDetailInfoTVNightOwlPeriod.setText(discountSchedule.formatTimeRange());

        return rootView;
    }
}
