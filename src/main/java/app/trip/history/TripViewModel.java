package app.trip.history;

import android.app.Application;

import androidx.collection.ArrayMap;
import androidx.lifecycle.AndroidViewModel;

import payment.PaymentModel;
import app.repository.TripRepository;

import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.api.GarroviaApi;
import com.garrovia.mainApp.data.bean.UserTrip;
import com.garrovia.mainApp.model.DiscountSchedule;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each loaded page in tripsCache and rebuilds the flat trips list from all cached pages.
 */
public class TripViewModel extends AndroidViewModel {

    private List<UserTrip> trips;
    private TripRepository repository;
    /**
     * Keyed by page number. Each value is that page's trips, with registration entries removed.
     */
    private ArrayMap<Integer, List<UserTrip>> tripsCache;
    /**
     * Keyed by the identity of each load's page list. The value is the number of that load's trips
     * not yet handled. The page callback runs when it reaches zero.
     */
    private final Map<List<UserTrip>, Integer> pendingCounts = new IdentityHashMap<>();

    public TripViewModel(Application application) {

        super(application);
        tripsCache = new ArrayMap<>();
        trips = new ArrayList<>();
        repository = TripRepository.getInstance();
    }

    //載入路線圖片
    public void loadRouteImage(UserTrip item, final ResultCallback<File> callback) {

        // Calls the API directly, not through the repository.
        GarroviaApi.instance.getEndTripImage(item.getTripId(), GarroviaApi.TripImageType.trip_route_gen_pic, new ResultCallback<File>() {
            @Override
            public void onResult(File result) {
                callback.onResult(result);
            }
        });

    }

    //載入結束圖片
    public void loadEndImage(UserTrip item, final ResultCallback<File> callback) {

        GarroviaApi.instance.getEndTripImage(item.getTripId(), GarroviaApi.TripImageType.trip_end_pic, new ResultCallback<File>() {
            @Override
            public void onResult(File result) {
                callback.onResult(result);
            }
        });
    }

    //取得行程清單
    public List<UserTrip> getTrips() {
        return trips;
    }

    public void loadPaymentRecords(long tripId, ResultCallback<ArrayList<PaymentModel>> callback) {

        TripRepository.getInstance().getTripPayment(tripId, callback);
    }

    //載入優惠明細
    public void loadPromo(long tripId, final ResultCallback<DiscountSchedule> callback) {

        repository.getTripPromotion(tripId, callback);
    }

    //取得指定行程
    public void loadTrip(long tripId, ResultCallback<UserTrip> callback) {

        TripRepository.getInstance().fetchTripDetails(tripId, callback);
    }

    //檢查指定頁是否尚未載入或資料不足一頁
    public boolean isPageMissingOrShort(int page) {

        // If nothing is cached yet, or this page is missing, it still needs loading.
        if (tripsCache.isEmpty()) return true;

        if (!tripsCache.containsKey(page)) return true;

        List<UserTrip> trips = tripsCache.get(page);
        // A cached page with fewer than 20 trips, including an empty one, returns true. A page of
        // 20 or more returns false.
        return trips.isEmpty() || trips.size() < 20;
    }

    /**
     * size goes to the server as given, while isPageMissingOrShort compares against 20.
     */
    public void loadTrips(final int page, final int size, final ResultCallback<Boolean> callback) {

        //進行一次伺服器取得trip動作
        TripRepository.getInstance().getTripList(page, size, new ResultCallback<List<UserTrip>>() {
            @Override
            public void onResult(List<UserTrip> result) {

                //新增一個連續行程列表
                final List<UserTrip> pageTrips = new ArrayList<>();
                // An empty page reports at once: false for the first page, true for later ones.
                if (result.isEmpty()) {
                    callback.onResult(page != 0);
                } else {

                    // Each trip decrements this once, and only the decrement that reaches zero
                    // reports back.
                    pendingCounts.put(pageTrips, result.size());
                    for (
                        UserTrip trip:
                         result) {

                        //若行程不為註冊預載點
                        if (!trip.isRegistration()) {
                            //將trip資料放入
                            pageTrips.add(trip);

                            //若不為罰款點
                            if (!trip.isFine()) {
                                //取得此行程費用
                                repository.getTripCharge(trip.getTripId(), new ResultCallback<Double>() {
                                            //每一趙行程
                                            @Override
                                            public void onResult(Double result) {

                                                // The price is set before the page is published, so
                                                // cached trips carry their charge.
                                                trip.setPrice(result);
                                                onTripHandled(page, pageTrips, callback);
                                            }
                                        }
                                );
                                //若結果為罰款點
                            } else {
                                // Fines stay in the page but get no charge request.
                                onTripHandled(page, pageTrips, callback);
                            }
                            //若為註冊預載點
                        } else {
                            // Registration entries are left out of the page.
                            onTripHandled(page, pageTrips, callback);
                        }
                    }
                }
            }
        });
    }

    /**
     * Counts one trip of the page as handled. The last one publishes the page and rebuilds trips
     * from every cached page.
     */
    private void onTripHandled(int page, List<UserTrip> pageTrips, ResultCallback<Boolean> callback) {
        int remaining = pendingCounts.get(pageTrips) - 1;
        if (remaining > 0) {
            pendingCounts.put(pageTrips, remaining);
        } else {
            pendingCounts.remove(pageTrips);
        }
        if (remaining == 0) {

            //檢查連續trip是否為空(即有無任一筆trip非預載點)
            if (!pageTrips.isEmpty()) {
                //將目前分頁放至全局變數
                tripsCache.put(page, pageTrips);
                //清除trip欄位
                trips.clear();
                //將所有分頁資料塞入trips欄位
                for (List<UserTrip> cached : tripsCache.values()) {
                    trips.addAll(cached);
                }
            }

            //若為第一頁且無資料則回傳false否則回傳true
            boolean fixed = page != 0 || !pageTrips.isEmpty();
            // false only for an empty first page, such as one holding only a registration entry.
            // Later pages report true even when empty.
            callback.onResult(fixed);
        }
    }

    //取得指定之行程
    public UserTrip getTripAt(int index) {
        // An out-of-range index returns null instead of throwing.
        try {
            return trips.get(index);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }
}
