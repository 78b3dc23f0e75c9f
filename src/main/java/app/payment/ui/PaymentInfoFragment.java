/*
 * Fills the fare breakdown page from a UserTrip and a DiscountSchedule passed as serialized
 * arguments. The premium, discount-period and discount rows come from the schedule alone and are
 * always set, so the schedule must be present; the plate, total and per-part rows are filled only
 * when a trip is given. When the schedule has a price rule, its basic fare, included period and
 * distance, and its per-km and per-minute rates drive the extra-distance and extra-time rows.
 * Without a rule, fixed values are shown and the extra distance is priced at 0.
 */
package app.payment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.data.bean.UserTrip;
import com.garrovia.mainApp.model.DiscountSchedule;
import com.garrovia.mainApp.model.TripPromoDetail;

import app.util.AppUtils;

import java.util.Locale;

public class PaymentInfoFragment extends Fragment {
    public static PaymentInfoFragment newInstance(UserTrip trip, DiscountSchedule priceInfo) {
        PaymentInfoFragment f = new PaymentInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("fragment_arg_tag_user_trip", trip);
        args.putSerializable("fragment_arg_tag_PVF", priceInfo);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_payment_info, container, false);
        TextView plateTv = v.findViewById(R.id.fragment_payment_info_tv_plate),
                baseBriefTv = v.findViewById(R.id.fragment_payment_info_tv_base_include),
                basePriceTv = v.findViewById(R.id.fragment_payment_info_tv_base_price),
                subKmBriefTv = v.findViewById(R.id.fragment_payment_info_tv_extra_km_value),
                subKmPriceTv = v.findViewById(R.id.fragment_payment_info_tv_extra_km_price),
                subMinBriefTv = v.findViewById(R.id.fragment_payment_info_tv_extra_time_value),
                subMinPriceTv = v.findViewById(R.id.fragment_payment_info_tv_extra_time_price),
                premiumPriceTv = v.findViewById(R.id.fragment_payment_info_tv_premium),
                premiumPeriodTv = v.findViewById(R.id.fragment_payment_info_period_nightOwl),
                discountPriceTv = v.findViewById(R.id.fragment_payment_info_price_nightOwl),
                discountTv = v.findViewById(R.id.fragment_payment_info_tv_discount_price),
                totalPriceTv = v.findViewById(R.id.fragment_payment_info_tv_total_price);
        UserTrip trip = (UserTrip) getArguments().getSerializable("fragment_arg_tag_user_trip");
        DiscountSchedule priceInfo = (DiscountSchedule) getArguments().getSerializable("fragment_arg_tag_PVF");

        premiumPriceTv.setText(getString(R.string.ntd_with_price, priceInfo.getCharge() + ""));
        discountPriceTv.setText(getString(R.string.ntd_with_price, priceInfo.getDiscountPeriod() + ""));
        premiumPeriodTv.setText(priceInfo.formatTimeRange());
        discountTv.setText(getString(R.string.ntd_with_price, priceInfo.getDiscount() + ""));

        if (trip != null) {
            plateTv.setText(trip.getPlate());
            // The total is cast to int, so the fraction is dropped: a total of 123.9 is shown as
            // 123.
            totalPriceTv.setText(getString(R.string.ntd_with_price, String.format("%s", (int) trip.getTotal())));

            TripPromoDetail promoDetail = priceInfo.getPriceRule();
            if (promoDetail == null) {
                // Without a rule the base text uses 6 minutes and 1.50 km, matching the 1.5
                // distance threshold and the 6-minute allowance used below.
                baseBriefTv.setText(getString(R.string.payment_page_info_base_fair_description,
                        6,
                        "1.50"));
                basePriceTv.setText(getString(R.string.ntd_with_price, "10"));

                double subKm = 0;
                String subKmValue = "0";
                // Distance is divided by 1000 before it is compared with the 1.5 threshold. For
                // example, 2300 gives 2.3, so 0.80 is extra and is shown with the km suffix; at or
                // under the threshold the row shows 0.
                double distance = (double) trip.getDistance() / 1000;
                if (distance > 1.5) {
                    subKm = distance - 1.5;
                    subKmValue = String.format(Locale.US, "%.2f", subKm);
                }
                subKmBriefTv.setText(subKmValue + getString(R.string.km));
                // No rule gives no per-km rate, so the extra distance is shown at 0.
                subKmPriceTv.setText(getString(R.string.ntd_with_price, "0"));

                // Time beyond the first 6 minutes, in milliseconds. A 10-minute trip leaves 600000
                // - 360000 = 240000, while a trip shorter than 6 minutes goes negative and is
                // clamped to 0, so no negative duration or charge is shown.
                long subMillis = trip.getEndedDate().getTime() - trip.getStartedDate().getTime() - (60 * 1000 * 6);
                if (subMillis < 0) {
                    subMillis = 0;
                }
                String subMinValue = AppUtils.formatDuration(getContext(), subMillis);
                subMinBriefTv.setText(subMinValue);
                // The extra time is priced through AppUtils.scaleMinutes with a fixed 0.25 rate,
                // where the rule branch passes the rule's period rate instead.
                subMinPriceTv.setText(getString(R.string.ntd_with_price, "" + AppUtils.scaleMinutes(subMillis, 0.25f)));
            } else {
                baseBriefTv.setText(getString(R.string.payment_page_info_base_fair_description,
                        promoDetail.getIncludedPeriod(),
                        String.format("%.2f",promoDetail.getIncludedDistance())));
                basePriceTv.setText(getString(R.string.ntd_with_price, "" + promoDetail.getBasic()));

                double subKm = 0;
                String subKmValue = "0";
                double distance = (double) trip.getDistance() / 1000;
                if (distance > promoDetail.getIncludedDistance()) {
                    subKm = distance - promoDetail.getIncludedDistance();
                    subKmValue = String.format(Locale.US, "%.2f", subKm);
                }
                subKmBriefTv.setText(subKmValue + getString(R.string.km));
                // The price multiplies the two-decimal string rather than the raw subKm, and
                // building that string with Locale.US keeps a decimal point that Double.valueOf
                // can parse. For example, 0.80 km at a distance rate of 5 gives 4.0, shown as 4.
                subKmPriceTv.setText(getString(R.string.ntd_with_price, String.format("%.0f", Double.valueOf(subKmValue) * priceInfo.getPriceRule().getDistanceRate())));

                // The included period is treated as minutes: the 60 * 1000 factor turns it into
                // milliseconds before it is subtracted from the trip duration, then negatives are
                // clamped to 0 as in the no-rule branch.
                long subMillis = trip.getEndedDate().getTime() - trip.getStartedDate().getTime() - (60 * 1000 * promoDetail.getIncludedPeriod());
                if (subMillis < 0) {
                    subMillis = 0;
                }
                String subMinValue = AppUtils.formatDuration(getContext(), subMillis);
                subMinBriefTv.setText(subMinValue);
                subMinPriceTv.setText(getString(R.string.ntd_with_price, "" + AppUtils.scaleMinutes(subMillis, promoDetail.getPeriodRate())));
            }
        }

        return v;
    }

}
