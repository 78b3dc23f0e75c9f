/*
 * Bottom panel that pages through nearby scooters in a ViewPager and reports the user's choices to
 * a Listener set by the host. show slides the panel up from below and fills the pager,
 * updateScooters swaps the list in place, and hide slides the panel down and re-enables the
 * reserve button. The scooter list, ride query and keepOpen flag are kept as shared state, so the
 * page-change listener, the reserve button and the swipe-down gesture can pass them on.
 * ButterKnife binds the views in the constructor, and onFinishInflate then wires the pager and
 * button on those bound fields.
 */
package com.garrovia.mainApp.module.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import analytics.AnalyticsTracker;

import app.util.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.data.bean.Scooter;
import com.garrovia.mainApp.data.bean.UserRideStatus;

import gesture.SwipeTouchListener;

import java.util.List;

public class NearbyReservationView extends RelativeLayout {

    @BindView(R.id.nearby_reservation_layout_acb_confirm)
    Button mButtonReserve;
    @BindView(R.id.nearby_reservation_layout_ll_actionbar)
    LinearLayout mActionbarLL;
    @BindView(R.id.nearby_reservation_layout_vp)
    ViewPager mVP;
    @BindView(R.id.nearby_reservation_layout_tv_no_scooter)
    TextView mNoScooterTV;

    /**
     * Created by show or by the first non-empty updateScooters and reused afterwards; it stays
     * null while only empty lists have been shown.
     */
    private ScooterPagerAdapter adapter;
    /**
     * Host callback. Every notification checks it for null, so the panel runs silently without
     * one.
     */
    public Listener listener;

    private List<Scooter> scooters;
    private UserRideStatus query;

    /**
     * Handed back unchanged as the fromPager argument of onBackClick and onScooterSelected.
     */
    private boolean keepOpen;

    public NearbyReservationView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.nearby_reservation_layout, this);
        ButterKnife.bind(this, root);
    }

    @OnClick
    void clickMyLocation() {
        if (listener != null) listener.onMyLocationClick();
    }

    @OnClick
    void clickedBack() {
        notifyClosed();
    }

    /**
     * Only notifies the listener. It does not hide the panel, so closing is left to the host.
     */
    public void notifyClosed() {
        if (listener != null) {
            listener.onBackClick(keepOpen);
        }
    }

    public void hide() {
        // The action bar disappears at once, before the 600 ms slide-out, and comes back only when
        // a later show finishes sliding in.
        mActionbarLL.setVisibility(GONE);
        animate().translationY(getHeight()).setDuration(600)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // INVISIBLE keeps the panel laid out, so getHeight still gives the start
                        // offset for the next show. Enabling the button undoes the disable done by
                        // a reserve tap.
                        setVisibility(View.INVISIBLE);
                        mButtonReserve.setEnabled(true);
                    }
                });
    }

    public void show(List<Scooter> scooters, UserRideStatus query,
                     double distance, boolean keepOpen) {
        this.keepOpen = keepOpen;
        setVisibility(View.VISIBLE);
        this.query = query;
        this.scooters = scooters;
        // A null or empty list shows the message and greys the button. The stored list is then
        // empty or null, so a reserve tap does nothing.
        if (scooters == null || scooters.isEmpty()) {
            // Show "no available"
            mNoScooterTV.setVisibility(VISIBLE);
            mVP.setVisibility(INVISIBLE);
            mButtonReserve.setBackgroundColor(ContextCompat
                    .getColor(getContext(), R.color.colorDisableGray));
        } else {
            mNoScooterTV.setVisibility(GONE);
            mVP.setVisibility(VISIBLE);
            mButtonReserve.setBackgroundResource(R.drawable.selector_bg_orange);
            // Each non-empty show builds a new adapter with the current keepOpen value.
            adapter = new ScooterPagerAdapter(getContext(), scooters, keepOpen);
            mVP.setAdapter(adapter);
        }
        // Starts one full height below its resting place and animates to 0 over 600 ms. If the
        // view has not been laid out yet, getHeight is 0 and no slide is seen.
        setTranslationY(getHeight());
        animate().translationY(0).setDuration(600).setListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mActionbarLL.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Same as show, but also reports the first scooter as selected, so the host learns the initial
     * choice without waiting for a swipe.
     */
    public void showWithSelection(List<Scooter> scooters, UserRideStatus query,
                                  double distance, boolean keepOpen) {
        this.keepOpen = keepOpen;
        show(scooters, query, distance, keepOpen);
        if (listener != null && scooters != null && !scooters.isEmpty()) {
            listener.onScooterSelected(0, scooters.get(0), query, keepOpen);
        }
    }

    /**
     * Replaces the list without animation and leaves query and keepOpen as they are. For a null or
     * empty list, only the empty-state views change; the stored list and adapter stay as they
     * were.
     */
    public void updateScooters(List<Scooter> scooters) {
        if (scooters == null || scooters.isEmpty()) {
            // Show "no available"
            mNoScooterTV.setVisibility(VISIBLE);
            mVP.setVisibility(INVISIBLE);
            mButtonReserve.setBackgroundColor(ContextCompat
                    .getColor(getContext(), R.color.colorDisableGray));
        } else {
            mNoScooterTV.setVisibility(GONE);
            mVP.setVisibility(VISIBLE);
            mButtonReserve.setBackgroundResource(R.drawable.selector_bg_orange);
            this.scooters = scooters;
            if (adapter != null) {
                adapter.setScooters(scooters);
                // If the pager is off page 0, moving it there fires onPageSelected, which reports
                // index 0. If it is already on 0, no page change happens, so index 0 is reported
                // directly.
                if (mVP.getCurrentItem() != 0) {
                    mVP.setCurrentItem(0);
                } else if (listener != null) {
                    listener.onScooterSelected(0, scooters.get(0), query, keepOpen);
                }
            } else {
                // No adapter exists yet, so one is built and index 0 is reported here, because
                // setting an adapter is not treated as a page change.
                adapter = new ScooterPagerAdapter(getContext(), this.scooters, keepOpen);
                mVP.setAdapter(adapter);
                if (listener != null) {
                    listener.onScooterSelected(0, scooters.get(0), query, keepOpen);
                }
            }
        }
    }

    /**
     * Looks up the page view by a tag built from the position; for example, position 2 searches
     * for tag_estimated_time_view2. When no view in the pager carries that tag, the update is
     * dropped.
     */
    public void updateEstimatedTime(int position, int estimatedMins) {
        View view = mVP.findViewWithTag("tag_estimated_time_view" + position);
        if (view != null) {
            TextView textView = (TextView) view;
            textView.setText(getContext()
                    .getString(R.string.travel_time_in_mins, estimatedMins));
        }
    }

    public void scrollToPage(int pos) {
        // Changes page only when needed. The smooth scroll then reports the new page through
        // onPageSelected.
        if (pos != mVP.getCurrentItem()) {
            mVP.setCurrentItem(pos, true);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 5 dp gap between pages, converted to pixels for the current screen density.
        mVP.setPageMargin(UiUtils.dpToPx(getContext(), 5.0F));
        // A swipe down on the pager closes the panel the same way the back button does.
        mVP.setOnTouchListener(new TouchListener(getContext()));
        mVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    AnalyticsTracker.getInstance().logContentSelection("swipe_scooters_panel");
                    // Indexes the stored list by page position, so the stored list must match what
                    // the adapter displays.
                    listener.onScooterSelected(position, scooters.get(position), query, keepOpen);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mButtonReserve.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && scooters != null && !scooters.isEmpty()) {
                    // Disabled at once so the route is sent only once; hide re-enables the button
                    // when its slide-out ends.
                    mButtonReserve.setEnabled(false);
                    // Route for the scooter on the current page, using the query's start and
                    // destination, with 0 in the slot where ReservationView passes the trip
                    // distance.
                    ScooterRoute route = new ScooterRoute(scooters.get(mVP.getCurrentItem()),
                            query.getStartLatLng(), query.getDestLatLng(), 0);
                    listener.onReserveClick(route);
                }
            }
        });

    }

    /**
     * Host callbacks. Both boolean arguments carry the keepOpen value given to show.
     */
    interface Listener {
        void onMyLocationClick();

        void onBackClick(boolean fromPager);

        void onScooterSelected(int position, Scooter scooter,
                               UserRideStatus query, boolean fromPager);

        void onReserveClick(ScooterRoute route);
    }

    /**
     * Only swipe down acts, repeating the back action; the other gestures are ignored.
     */
    private class TouchListener extends SwipeTouchListener {

        public TouchListener(Context context) {
            super(context);
        }

        @Override
        public void onSwipeDown() {
            if (listener != null) {
                listener.onBackClick(keepOpen);
            }
        }

        @Override
        public void onSwipeUp() {
        }

        @Override
        public void onSwipeLeft() {
        }

        @Override
        public void onSwipeRight() {
        }

        @Override
        public void onPress() {
        }

    }

}
