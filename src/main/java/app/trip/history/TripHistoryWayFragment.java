/*
 * Shows the route tab for one history entry. newInstance packs the trip and its payment record
 * into the arguments, and onCreateView unpacks them, prints the trip's update time as yyyy/MM/dd
 * HH:mm when there is one, and picks a payment icon. setPaymentIcon draws into iconView, which
 * onCreateView assigns first, so the icon can only be set once the view exists.
 */
package app.trip.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import payment.PaymentModel;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.data.bean.UserTrip;

import java.text.SimpleDateFormat;
import java.util.Date;

//用車記錄中點開項目後產生歷史路線檢視頁
public class TripHistoryWayFragment extends Fragment {

    private UserTrip trip;

    //此趟行程付款記錄
    private PaymentModel paymentModel;

    /**
     * Assigned in onCreateView; setPaymentIcon writes to it, so it needs the view to have been
     * created.
     */
    private ImageView iconView;

    //產生物件並傳入值
    public static TripHistoryWayFragment newInstance(UserTrip trip, PaymentModel paymentModel) {

        //建立fragment
        TripHistoryWayFragment tripHistoryWayFragment = new TripHistoryWayFragment();

        //使用bundle傳入參數
        Bundle args = new Bundle();
        // These keys must match the ones onCreateView reads back.
        args.putSerializable("fragment_tag_user_trip", trip);
        args.putSerializable("fragment_tag_payment_model", paymentModel);

        //放入參數後回傳此fragment
        tripHistoryWayFragment.setArguments(args);
        return tripHistoryWayFragment;

    }

    //依付款方式設定icon
    public void setPaymentIcon(PaymentModel paymentModel) {

        // A null record gets the default point icon, the same icon used when no name matches.
        if (paymentModel != null) {

            // The name is lowercased and checked for substrings in a fixed order, so the first
            // match wins; a name holding two keywords gets the icon of the earlier check.
            if (paymentModel.getName().toLowerCase().contains("line")) iconView.setImageResource(R.drawable.linepay);

            else if (paymentModel.getName().toLowerCase().contains("garrovia")) iconView.setImageResource(R.drawable.g_point_icon_1);

            else if (paymentModel.getName().toLowerCase().contains("pay2go") || this.paymentModel.getName().toLowerCase().contains("newebpay"))
                iconView.setImageResource(R.drawable.payment_icon);

            else if (paymentModel.getName().toLowerCase().contains("google"))
                iconView.setImageResource(R.drawable.googlepay);

            else if (paymentModel.getName().toLowerCase().contains("jkos")) iconView.setImageResource(R.drawable.jkopay);
            else iconView.setImageResource(R.drawable.g_point_icon_1);

        } else
            iconView.setImageResource(R.drawable.g_point_icon_1);
    }

    //建立fragment後設定內容物
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_trip_history_detail_way, container, false);

        //本行程資訊
        trip = (UserTrip) getArguments().getSerializable("fragment_tag_user_trip");
        //此趟行程付款記錄
        paymentModel = (PaymentModel) getArguments().getSerializable("fragment_tag_payment_model");

        //付款方式icon
        iconView = rootView.findViewById(R.id.fragment_trip_history_detail_way_iv_icon);

        //行程更新時間
        Date endDate = trip.getUpdatedDate();

        // Without an update date the time view keeps its layout text.
        if (endDate != null) {

            // SimpleDateFormat formats in the device's default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            TextView fragmentTripHistoryDetailWayTVTime = rootView.findViewById(R.id.fragment_trip_history_detail_way_tv_time);
            //設定日期欄位值
            fragmentTripHistoryDetailWayTVTime.setText(sdf.format(endDate));
        }



        //設定上方付款方式icon
        this.setPaymentIcon(paymentModel);
        return rootView;
    }
}
