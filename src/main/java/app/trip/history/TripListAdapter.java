/*
 * Binds the trip list rows of a RecyclerView. Each row shows the date, the total and the payment
 * status, then either a fine block with a note and an amount, or the distance, the duration and a
 * route image. The route image comes from the file kept on the UserTrip when there is one.
 * Otherwise it is requested through TripRepository, and the returned file is stored on the trip so
 * later binds skip the request. Row clicks report the layout position to the ItemClickListener
 * given to the constructor, and setTrips replaces the whole list and redraws it.
 */
package app.trip.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.repository.TripRepository;
import app.ui.click.ItemClickListener;
import app.util.AppUtils;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.api.GarroviaApi;
import com.garrovia.mainApp.data.bean.UserTrip;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

//service 現正使用/歷史紀錄使用
public class TripListAdapter extends RecyclerView.Adapter<TripListAdapter.TripViewHolder> {

    //使用的列表資料
    private List<UserTrip> trips;

    //Context
    private Context context;

    //欲按的項目
    private ItemClickListener itemClickListener;

    //建構子
    public TripListAdapter(Context context, List<UserTrip> trips, ItemClickListener itemClickListener) {
        // Used to look up strings and colors while binding.
        this.context = context;
        this.trips = trips;
        this.itemClickListener = itemClickListener;
    }

    //設定view
    @Override
    public void onBindViewHolder(TripViewHolder holder, int position) {
        //設定此view
        bindItem(holder, position);
    }

    //此view生命週期建立時產生view元件
    @Override
    public TripViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_list_item, parent, false);
        return new TripViewHolder(view);
    }

    /**
     * Not static, so onClick can reach the adapter's itemClickListener.
     */
    public class TripViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView distanceKmValue;
        public TextView dateText;
        public TextView timeValue;
        public TextView chargeValue;
        public ProgressBar routeProgress;
        public ImageView routeImage;
        public TextView paymentStatus;
        public RelativeLayout penaltyLayout;
        public TextView penaltyInfo;
        public TextView penaltyTitle;
        public TextView penaltySubtitle;
        public TextView penaltyFee;

        public TripViewHolder(View view) {
            super(view);

            //公里數
            distanceKmValue = view.findViewById(R.id.tripListItemDistanceKmValue);
            //日期
            dateText = view.findViewById(R.id.tripListItemDate);
            //行駛時間
            timeValue = view.findViewById(R.id.tripListItemTimeValue);
            //行駛金額
            chargeValue = view.findViewById(R.id.tripListItemChargeValue);
            //付款狀態
            paymentStatus = view.findViewById(R.id.tripListItemPaymentStatus);
            //圖片載入中等待圈
            routeProgress = view.findViewById(R.id.tripListItemProgress);
            //路線圖
            routeImage = view.findViewById(R.id.tripListItemRouteImage);


            //停車罰款資訊
            penaltyInfo = view.findViewById(R.id.tripListItemPenaltyInfo);
            //停車罰款布局
            penaltyLayout = view.findViewById(R.id.tripListItemPenaltyRL);
            //停車罰款標題
            penaltyTitle = view.findViewById(R.id.tripListItemPenaltyTitle);
            //罰單註記
            penaltySubtitle = view.findViewById(R.id.tripListItemPenaltySubtitle);
            //罰款費用
            penaltyFee = view.findViewById(R.id.tripListItemPenaltyFee);

            // The whole row is the click target.
            view.setOnClickListener(this);
        }

        /**
         * getLayoutPosition is the position as currently laid out, and it can differ from the
         * adapter position while updates are still pending.
         */
        @Override
        public void onClick(View v) {
            //加上點及元件事件
            itemClickListener.onItemClick(v, getLayoutPosition());
        }
    }

    //設定view內內容
    public void bindItem(TripViewHolder tripViewHolder, int position) {

        // position comes from RecyclerView and must be within the current list.
        UserTrip trip = trips.get(position);

        //建立日期以yyyy/MM/dd為格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        //設定日期元件文字為上方建立之日期字串
        tripViewHolder.dateText.setText(sdf.format(trip.getStartedDate()));
        //設定細節鈕金額
        tripViewHolder.chargeValue.setText(context.getString(R.string.ntd_with_price, "" + (int)trip.getTotal()));
        // The defaults are the unpaid state; only a successful payment switches to light text and
        // the success message.
        int color = R.color.colorTextOrange;
        int message = R.string.payments_not_yet;

        //依交易是否成功設定已完成和未付款
        if (trip.isPaymentSuccessful()) {
            color = R.color.colorTextLight;
            message = R.string.payments_success;
        }

        //設定付款狀態已付款完隔或未付
        tripViewHolder.paymentStatus.setText(message);
        //依付款狀態設定文字顏色
        tripViewHolder.paymentStatus.setTextColor(ContextCompat.getColor(context, color));

        //根據是否有未繳罰款設定各種元件顯示
        if (trip.isFine()) {

            // Fine rows hide every trip detail view, including the spinner and the route image,
            // because a recycled holder may still show them from its last trip.
            tripViewHolder.distanceKmValue.setVisibility(View.GONE);
            tripViewHolder.timeValue.setVisibility(View.GONE);
            tripViewHolder.routeProgress.setVisibility(View.GONE);
            tripViewHolder.routeImage.setVisibility(View.GONE);

            tripViewHolder.penaltyInfo.setVisibility(View.VISIBLE);
            tripViewHolder.penaltyLayout.setVisibility(View.VISIBLE);

            //罰款標題為馬上罰單
            tripViewHolder.penaltyTitle.setText(context.getString(R.string.penalty_title));


            // An empty note falls back to the standard penalty subtitle.
            String note = trip.getNote().isEmpty() ? context.getString(R.string.penalty_subtitle) : trip.getNote();
            //罰款細則文字
            tripViewHolder.penaltySubtitle.setText(note);
            //罰款金額
            tripViewHolder.penaltyFee.setText(context.getString(R.string.ntd_with_price, "" + (int)trip.getPrice()));

            //若無馬上罰單
        } else {

            //則顯示里程及用時欄位
            tripViewHolder.distanceKmValue.setVisibility(View.VISIBLE);
            // These are set back to visible because a recycled holder may last have shown a fine.
            tripViewHolder.timeValue.setVisibility(View.VISIBLE);

            tripViewHolder.penaltyInfo.setVisibility(View.GONE);
            tripViewHolder.penaltyLayout.setVisibility(View.GONE);

            //行駛公里數
            tripViewHolder.distanceKmValue.setText(String.format(Locale.US, "%.2f KM", trip.getDistance() / 1000.0));

            //乘車時間
            long duration = trip.getEndedDate().getTime() - trip.getStartedDate().getTime();
            // duration is the gap between end and start in milliseconds.
            tripViewHolder.timeValue.setText(AppUtils.formatDuration(context, duration));

            // The row starts with the spinner shown and the image hidden; each branch below swaps
            // them once there is an image.
            tripViewHolder.routeProgress.setVisibility(View.VISIBLE);
            tripViewHolder.routeImage.setVisibility(View.GONE);
            //儲存於trip的圖片資源
            if (trip.getRouteImageFile() != null) {

                //隱藏載入中等待圈並顯示圖片元件
                tripViewHolder.routeProgress.setVisibility(View.GONE);
                tripViewHolder.routeImage.setVisibility(View.VISIBLE);
                //直接使用既有圖片資源
                Picasso.get().load(trip.getRouteImageFile()).fit().centerCrop().into(tripViewHolder.routeImage);

                //若無圖片資源則詢問一次server
            } else {

                //每個row路線圖由伺服器載入
                TripRepository.getInstance().getEndTripImage(trip.getTripId(), GarroviaApi.TripImageType.trip_route_gen_pic, new ResultCallback<File>() {
                    // Runs later, when the image request finishes, so the holder may be showing
                    // another row by then.
                    @Override
                    public void onResult(File result) {

                        // The row may have been recycled for another trip meanwhile; then only
                        // the trip keeps the file.
                        if (tripViewHolder.getAdapterPosition() != position) {
                            // position was captured when the row was bound; a holder bound for row
                            // 3 and rebound to row 10 before the reply reports 10, so its views
                            // are left alone.
                            if (result != null) trip.setRouteImageFile(result);
                            return;
                        }

                        //無論是否找到圖片皆顯示圖片元件
                        tripViewHolder.routeProgress.setVisibility(View.GONE);
                        // The image view is shown even when no file came back, so the spinner does
                        // not stay on screen.
                        tripViewHolder.routeImage.setVisibility(View.VISIBLE);

                        //若伺服器回應找不到路線圖
                        if (result == null) {

                            // Resource 0 clears any picture left over from the holder's last trip.
                            tripViewHolder.routeImage.setImageResource(0);

                        //路線圖案從伺服器載入成功
                        } else {
                            //將圖片存於trip model下次可跳過
                            trip.setRouteImageFile(result);
                            //顯示於圖片元件
                            Picasso.get().load(trip.getRouteImageFile()).fit().centerCrop().into(tripViewHolder.routeImage);
                        }
                    }
                });
            }
        }
    }

    //重設資料並更新畫面
    public void setTrips(List<UserTrip> trips) {
        // The list is kept by reference; notifyDataSetChanged then rebinds every visible row.
        this.trips = trips;
        notifyDataSetChanged();
    }

    //取得總卡片數(列表共幾筆資料)此特例為recycler使用
    @Override
    public int getItemCount() {
        // Reads the size of whatever list the constructor or setTrips last gave.
        return trips.size();
    }

    //此特例為recycler使用
    @Override
    public int getItemViewType(int position) {
        // All rows share one view type, so any holder can be reused for any trip.
        return 0;
    }
}
