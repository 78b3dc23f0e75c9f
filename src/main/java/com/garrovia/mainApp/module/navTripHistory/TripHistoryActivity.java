/*
 * Lists the user's trips page by page in a pull-to-refresh list and opens a detail or payment
 * screen for a tapped trip. Every resume and every pull refresh reloads from page 0. Scrolling
 * down to the end asks for the next page. mPage, mCanLoadMore and mRequesting coordinate these
 * requests so that scrolling starts only one load until a result comes back. The view model holds
 * the trips. The adapter is created once after the storage permission check, whatever its outcome.
 * While started, the activity also listens for a local broadcast that prompts the user to update
 * the app.
 */
package com.garrovia.mainApp.module.navTripHistory;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.UserTrip;
import com.garrovia.mainApp.module.endTrip.EndTripPaymentActivity;

import java.util.ArrayList;

import permission.PermissionListener;
import permission.PermissionRequest;
import app.trip.history.TripListAdapter;
import app.trip.history.TripViewModel;
import app.ui.click.ItemClickListener;
import app.util.UiUtils;

public class TripHistoryActivity extends FragmentActivity {

    /**
     * These four views are filled by TripHistoryActivity_ViewBinding during ButterKnife.bind in
     * onCreate.
     */
    @BindView(R.id.tripHistoryTVNoHistory) TextView mNoHistoryTV;
    @BindView(R.id.tripHistorySwipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tripHistoryListView) RecyclerView mTripListView;
    @BindView(R.id.tripHistoryProgressLayout) FrameLayout mTripProgressLayout;

    /**
     * Null until updateTripList runs; until then, load results update the view model but not the
     * list.
     */
    private TripListAdapter mAdapter;
    private TripViewModel mViewModel;

    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Scroll metrics are refreshed only on downward scrolls and read right away by the end-of-list
     * test.
     */
    private int mVisibleItemCount;
    private int mTotalItemCount;
    private int mFirstVisibleItem;
    /**
     * Index of the page the next scroll load requests; after page n loads successfully it holds n
     * + 1.
     */
    private int mPage = 0;
    private final int mPageSize = 20;
    /**
     * Cleared when scrolling starts a load and set again by every load result, success or failure.
     */
    private boolean mCanLoadMore = true;
    /**
     * Set by onResume and cleared by any load result, so a resume while a load is still running
     * does not start a second page-0 request.
     */
    private boolean mRequesting = false;

    /**
     * Acts only on the message "com.garrovia.API_Changed" sent with the "com.garrovia.KS_PROCESSED"
     * action. It then offers to open the app's store listing.
     */
    BroadcastReceiver mApiChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("com.garrovia.KS_MSG").equals("com.garrovia.API_Changed")) {
                UiUtils.showConfirmAlert(TripHistoryActivity.this, getString(R.string.app_should_update), new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean aBoolean) {
                        Intent updateIntent = new Intent(Intent.ACTION_VIEW);
                        updateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.garrovia.mainApp"));
                        updateIntent.setPackage("com.android.vending");
                        startActivity(updateIntent);
                    }
                });
            }
        }
    };


    SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Keeps the spinner on until the load callback turns it off.
            mSwipeRefreshLayout.setRefreshing(true);
            // Passing 0 resets mPage, so paging starts over after a refresh.
            loadTrips(0);
        }
    };


    private void loadNextPage() {
        // After pages 0 and 1 have loaded, mPage is 2, so this asks for page 2.
        loadTrips(mPage);
    }


    /**
     * mPage is set before the request, and a successful result moves it one past the loaded page.
     * A request is made only for page 0 or when isPageMissingOrShort(page - 1) is false. Otherwise nothing
     * loads and mCanLoadMore keeps the value the caller left.
     */
    private void loadTrips(final int page) {
        mPage = page;
        // Page 0 always loads. For later pages the view model decides from the previous page, so a
        // scroll past a short last page makes no request.
        if (page == 0 || !mViewModel.isPageMissingOrShort(page - 1)) {
            mTripProgressLayout.setVisibility(View.VISIBLE);
            mViewModel.loadTrips(page, mPageSize, new ResultCallback<Boolean>() {
                @Override public void onResult(Boolean result) {
                    // Cleared for results of refresh and scroll loads too, not only those started
                    // by onResume.
                    mRequesting = false;
                    if (result) {
                        if (mAdapter != null) {
                            mNoHistoryTV.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            mAdapter.setTrips(mViewModel.getTrips());
                        }
                        // Counts up from the page just loaded: a successful page-0 load leaves
                        // mPage at 1.
                        mPage++;
                    }
                    else {
                        // A failed load of any page shows the empty message and hides the list,
                        // even when earlier pages were showing.
                        mNoHistoryTV.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Re-enables scroll loading after either outcome.
                    mCanLoadMore = true;
                    mTripProgressLayout.setVisibility(View.GONE);
                }
            });
        }
    }


    private void updateTripList() {
        // Built on the first call only; later calls just tell the existing adapter its data
        // changed.
        if (mAdapter == null) {
            mAdapter = new TripListAdapter(getBaseContext(), mViewModel.getTrips(), mItemClickListener);
            mTripListView.setAdapter(mAdapter);
            mTripListView.setItemAnimator(new DefaultItemAnimator());
        }
        else
            mAdapter.notifyDataSetChanged();
    }


    private ItemClickListener mItemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int index) {
            // A null trip for the index ignores the tap.
            UserTrip userTrip = mViewModel.getTripAt(index);
            if (userTrip != null) {
                Intent intent;
                // Paid trips open the detail screen by trip id; unpaid trips open the payment
                // screen with the whole trip as an extra.
                if (userTrip.isPaymentSuccessful()) {
                    intent = new Intent(TripHistoryActivity.this, TripHistoryDetailActivity.class);
                    intent.putExtra("tripId", userTrip.getTripId());
                }
                else {
                    intent = new Intent(TripHistoryActivity.this, EndTripPaymentActivity.class);
                    intent.putExtra("arg_tag_user_trip", userTrip);
                }
                startActivity(intent);
            }
        }
    };


    @SuppressLint("SimpleDateFormat")
    private void init() {
        mTripListView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mTripListView.setLayoutManager(mLayoutManager);
        mTripListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }


            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Upward and sideways scrolls never trigger paging.
                if (dy > 0) {
                    mFirstVisibleItem = ((LinearLayoutManager)mLayoutManager).findFirstVisibleItemPosition();
                    mTotalItemCount = mLayoutManager.getItemCount();
                    mVisibleItemCount = mLayoutManager.getChildCount();
                    if (mCanLoadMore) {
                        // Example: first visible item 15 with 6 children showing and 21 items in
                        // total gives 15 + 6 = 21 >= 21, so the next page loads.
                        if ((mFirstVisibleItem + mVisibleItemCount) >= mTotalItemCount) {
                            // Cleared before loading so further scroll events cannot start another
                            // request until a result arrives.
                            mCanLoadMore = false;
                            loadNextPage();
                        }
                    }
                }
            }
        });
    }


    @OnClick void clickBack() {
        super.onBackPressed();
    }


    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_history);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.tripHistoryToolbar);
        UiUtils.applyToolbarTopMargin(this, getWindow(), toolbar.getLayoutParams());
        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorOrange);
        // The view model is scoped to this activity, so it keeps the loaded trips across
        // configuration changes.
        mViewModel = ViewModelProviders.of(this).get(TripViewModel.class);
        init();
        PermissionRequest.with(this)
            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .setDeniedMessage(R.string.storage_permission_denied_message)
            .setPermissionListener(new PermissionListener() {
                // Both outcomes build the list, so trips appear whether or not the storage
                // permission is granted.
                @Override public void onPermissionGranted() {
                    updateTripList();
                }

                @Override public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    updateTripList();
                }
            })
            .check();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Skips the page-0 reload while an earlier one started here has not reported back.
        if (!mRequesting) {
            mRequesting = true;
            loadTrips(0);
        }
    }


    @Override protected void onStart() {
        super.onStart();
        // The receiver is registered on the application context's LocalBroadcastManager on every
        // start, and unregistered on every stop.
        LocalBroadcastManager.getInstance(GarroviaApp.appContext).registerReceiver(mApiChangedReceiver, new IntentFilter("com.garrovia.KS_PROCESSED"));
    }


    @Override protected void onStop() {
        // Unregistered before super.onStop, matching the registration in onStart.
        LocalBroadcastManager.getInstance(GarroviaApp.appContext).unregisterReceiver(mApiChangedReceiver);
        super.onStop();
    }
}
