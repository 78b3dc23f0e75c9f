/*
 * Shows the user's point total, a field for redeeming a coupon code, and a paged history of point
 * entries. History is fetched from UserRepository in pages of 20 and cached in pagesByNumber by
 * page number. updateHistory flattens the cache into a RewardAdapter, and scrolling down to the
 * end of the list requests the next page. onResume starts the first load, while pull-to-refresh
 * and a successful redemption call refreshPoints, which reloads the total, clears the cache and
 * starts again at page 0. The host activity must implement MyPointsListener, which is told when
 * loads and redemptions start and end.
 */
package com.garrovia.mainApp.module.navPoints;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import analytics.AnalyticsTracker;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.CouponQuota;

import app.repository.UserRepository;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.util.UiUtils;

public class MyPointsFragment extends Fragment {

    public interface MyPointsListener {
        void onLoadStart();
        void onLoadEnd();
        void onRedeemStart();
        void onRedeemEnd();
    }

    private MyPointsListener listener;

    /**
     * These three are refreshed by the scroll listener on each downward scroll and are only read
     * there.
     */
    private int visibleCount;
    private int totalCount;
    private int firstVisiblePosition;
    /**
     * Cleared when scrolling triggers a next-page load and set again when a fetch returns, so
     * further scrolling does not start a second request while one is running.
     */
    private boolean canLoadMore = true;
    /**
     * Page that loadPage requests next. Each newly stored page raises it by one, and refreshPoints
     * resets it to 0.
     */
    private int currentPage = 0;
    /**
     * A page already in this map is not fetched again until refreshPoints clears the map.
     */
    private ArrayMap<Integer, List<CouponQuota>> pagesByNumber = new ArrayMap<>();
    private RewardAdapter adapter;
    /**
     * Set by onResume before the first load and cleared when any fetch returns, so resuming while
     * page 0 is still loading does not request it a second time.
     */
    private boolean initialLoadStarted = false;

    @BindView(R.id.fragment_my_points_ed)
    EditText couponText;
    @BindView(R.id.fragment_my_points_tv_redemption)
    TextView redemptionTV;
    @BindView(R.id.fragment_my_points_rl_info)
    RelativeLayout myPointsRL;
    @BindView(R.id.fragment_my_points_tv_current_points)
    TextView myPointValue;
    @BindView(R.id.fragment_my_points_tv_no_points)
    TextView noPointTV;
    @BindView(R.id.fragment_my_points_srl)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.fragment_my_points_rv)
    RecyclerView historyRV;

    public MyPointsFragment() {
        // Required empty public constructor
    }

    public static MyPointsFragment newInstance() {
        return new MyPointsFragment();
    }

    /**
     * After N pages have been stored, starting from 0, this requests page N.
     */
    private void loadNextPage() {
        loadPage(currentPage);
    }

    /**
     * Example: pages 0 and 1 are cached with 20 items each, and currentPage is 2. Page 1 is full,
     * so page 2 is fetched, and a result stores it and moves currentPage to 3. If page 1 had held
     * 7 items, page 2 would not be requested and only the refresh spinner would stop.
     */
    private void loadPage(final int page) {
        currentPage = page;
        // isPageMissingOrShort returns true when the previous page was the last one
        if ((page == 0) || !(isPageMissingOrShort(page-1))) {
            // A cached page needs no request, so only the refresh indicator is stopped.
            if (pagesByNumber.containsKey(page)) {
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            if (listener != null) {
                listener.onLoadStart();
            }

            // The page size of 20 must match the full-page size checked in isPageMissingOrShort.
            UserRepository.getInstance().fetchCoupons(page, 20, new ResultCallback<List<CouponQuota>>() {
                @Override
                public void onResult(List<CouponQuota> couponQuota) {
                    initialLoadStarted = false;
                    // A page cached while this request was running, or a null result, is not
                    // stored and does not move currentPage on. The list is still redrawn, and
                    // scrolling may trigger loads again.
                    if (!pagesByNumber.containsKey(page) && couponQuota != null) {
                        pagesByNumber.put(page, couponQuota);
                        currentPage++;
                    }
                    updateHistory(pagesByNumber);
                    canLoadMore = true;
                    swipeRefreshLayout.setRefreshing(false);
                    if (listener != null) {
                        listener.onLoadEnd();
                    }
                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Exactly one of the points panel and the no-points message is visible.
     */
    private void showPoints(boolean show) {
        myPointsRL.setVisibility(show ? View.VISIBLE : View.GONE);
        noPointTV.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * With no code the view gets a grey background and is disabled; otherwise it is orange and
     * clickable.
     */
    private void updateRedemptionButton(boolean enabled) {
        redemptionTV.setBackgroundResource(enabled ? R.drawable.round_corner_orange : R.drawable.round_corner_gray_disable);
        redemptionTV.setEnabled(enabled);
    }

    @OnClick(R.id.fragment_my_points_tv_redemption)
    public void clickSendCoupon() {
        String code = couponText.getText().toString();
        AppUtils.hideKeyboard(getActivity(), couponText);
        // Only a non-empty code is sent; otherwise the tap just hides the keyboard.
        if (code != null && code.length() > 0) {
            if (listener != null) {
                listener.onRedeemStart();
            }
            UserRepository.getInstance().applyCoupon(code, new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    // onRedeemEnd is reported even if the fragment has since been detached, so the
                    // host can always end its progress state.
                    if (listener != null) {
                        listener.onRedeemEnd();
                    }
                    // The user may have left the screen while the code was sent.
                    if (!isAdded()) return;
                    if (result) {
                        AnalyticsTracker.getInstance().logContentSelection("points_claim");
                        // When the thanks dialog calls back, refreshPoints reloads the total and
                        // history so the redeemed points appear.
                        UiUtils.showThanksAlert(getActivity(), getString(R.string.my_rewards_redemption_success), new ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean result) {
                                // my_reward information
                                refreshPoints();
                            }
                        });
                    } else {
                        UiUtils.showAlert(getActivity(), getString(R.string.my_rewards_redemption_failed));
                    }
                }
            });
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads require the host to implement MyPointsListener and throw
        // ClassCastException if it does not. This one checks only below API level M.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (activity instanceof MyPointsListener) {
                listener = (MyPointsListener) activity;
            } else {
                throw new ClassCastException(activity.toString()
                        + " must implement MyPointsFragment.MyPointsListener");
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MyPointsListener) {
            listener = (MyPointsListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement MyPointsFragment.MyPointsListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_points, container, false);
        ButterKnife.bind(this, view);

        // Sets the button state for any text already in the field before the watcher starts
        // tracking changes.
        updateRedemptionButton(!couponText.getText().toString().trim().isEmpty());

        couponText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so input of only spaces keeps the button disabled.
                String code = s.toString().trim();
                updateRedemptionButton(!code.isEmpty());
            }
        });
        couponText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down only hides the keyboard. Returning true consumes the event so
                // nothing else handles it.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    AppUtils.hideKeyboard(getActivity(), couponText);
                    return true;
                }
                return false;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // Reloads the total and drops the cached pages, so page 0 is fetched again.
                refreshPoints();
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.colorOrange);

        // Panel visibility comes from the repository's cached total when the view is created;
        // refreshPoints updates it later.
        if (UserRepository.getInstance().getCouponSum() > 0) {
            showPoints(true);
        } else {
            showPoints(false);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        myPointValue.setText(UserRepository.getInstance().getCouponSum() + "");

        // The first page is started only when nothing has been loaded and no initial load is
        // pending. Later resumes reuse the cached pages.
        if (currentPage == 0 && !initialLoadStarted) {
            initialLoadStarted = true;
            loadPage(0);
        }
    }

    public void refreshPoints() {
        // refresh total coupon
        UserRepository.getInstance().fetchCouponSum(new ResultCallback<Long>() {
            @Override
            public void onResult(Long value) {
                // Shows the fetched total, then drops the cached history and reloads it from page
                // 0 so the entries match the new total.
                myPointValue.setText(value + "");
                // A first redemption must bring the total into view.
                showPoints(value > 0);
                pagesByNumber.clear();
                currentPage = 0;
                loadPage(0);
            }
        });
    }

    /**
     * Returns true when the cache is empty, or when pageIndex is not cached, is empty or holds
     * fewer than 20 entries. It returns false only for a cached full page. Example: with pages {0:
     * 20 items, 1: 5 items} it gives false for 0 and true for 1 and 2.
     */
    public boolean isPageMissingOrShort(int pageIndex) {
        if (pagesByNumber.isEmpty()) {
            return true;
        }

        if (pagesByNumber.containsKey(pageIndex)) {
            List<CouponQuota> loadedPage = pagesByNumber.get(pageIndex);
            if (loadedPage.isEmpty()) {
                return true;
            }

            // if the loaded page isn't full then we know it is the last page
            if (loadedPage.size() < 20) {
                return true;
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * Each call builds a new list from all cached pages. The first call creates the adapter,
     * layout manager and scroll listener, and later calls only pass the new list to the adapter.
     */
    public void updateHistory(ArrayMap<Integer, List<CouponQuota>> history) {
        List<CouponQuota> items = new ArrayList<>();
        for (List<CouponQuota> couponQuotas : history.values()) {
            items.addAll(couponQuotas);
        }

        if (adapter == null) {
            adapter = new RewardAdapter(getContext(), items);
            historyRV.setHasFixedSize(true);
            final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            historyRV.setLayoutManager(layoutManager);
            historyRV.setAdapter(adapter);
            historyRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Only downward scrolls (dy > 0) can trigger a load.
                    if (dy > 0) {
                        visibleCount = layoutManager.getChildCount();
                        totalCount = layoutManager.getItemCount();
                        firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

                        if (canLoadMore) {
                            // Example: 8 children shown from position 32 out of 40 items gives 8 +
                            // 32 = 40 >= 40, so the last item is on screen and the next page is
                            // requested.
                            if ((visibleCount + firstVisiblePosition) >= totalCount) {
                                canLoadMore = false;
                                loadNextPage();
                            }
                        }
                    }
                }
            });
        } else {
            adapter.setItems(items);
        }
    }
}
