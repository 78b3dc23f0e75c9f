/*
 * Shows a list of promotion events passed in as arguments, or an empty-state message when there
 * are none. newInstance stores the array in the argument bundle, and onCreateView reads it back
 * and builds a CouponAdapter. Item clicks are forwarded to the host, which onAttach requires to
 * implement OnCouponClickListener.
 */
package com.garrovia.mainApp.module.navPoints;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.data.bean.EventInfo;

public class CouponFragment extends Fragment {

    /**
     * The host itself, set in onAttach; item clicks are passed on to it.
     */
    private OnCouponClickListener couponClickListener;

    /**
     * Left null when there are no events, so the RecyclerView gets a null adapter and shows
     * nothing.
     */
    private CouponAdapter promotionAdapter;

    @BindView(R.id.fragment_coupon_tv_empty)
    TextView emptyListTV;

    @BindView(R.id.fragment_coupon_rv)
    RecyclerView promotionRV;

    @BindView(R.id.fragment_coupon_fl_progress)
    FrameLayout progressFL;

    /**
     * The array travels as a Serializable under the same key that onCreateView looks up.
     */
    public static CouponFragment newInstance(EventInfo[] events) {
        CouponFragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_key_promotion_events", events);
        fragment.setArguments(args);
        return fragment;
    }

    private void showEmptyState(boolean show) {
        if (show) {
            emptyListTV.setVisibility(View.VISIBLE);
            promotionRV.setVisibility(View.GONE);
        } else {
            emptyListTV.setVisibility(View.GONE);
            promotionRV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only below API 23; the Context overload below runs the same check on every level.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (activity instanceof OnCouponClickListener) {
                couponClickListener = (OnCouponClickListener) activity;
            } else {
                throw new ClassCastException(activity.toString()
                        + " must implement MyPointsFragment.MyPointsListener");
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        if (context instanceof OnCouponClickListener) {
            couponClickListener = (OnCouponClickListener) context;
        } else {
            // A host that does not implement OnCouponClickListener makes attaching fail, so this
            // fragment can only live in such a host.
            throw new ClassCastException(context.toString()
                    + " must implement MyPointsFragment.MyPointsListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        ButterKnife.bind(this, view);

        EventInfo[] events = null;
        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance.
        if (getArguments().containsKey("arg_key_promotion_events")) {
            events = (EventInfo[]) getArguments().getSerializable("arg_key_promotion_events");
        }
        // A null array and a zero-length array are treated alike: the empty message is shown and
        // no adapter is built.
        if (events == null || events.length == 0) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
            promotionAdapter = new CouponAdapter(events, new CouponAdapter.OnCouponClickListener() {
                @Override
                public void onClick(int pos, EventInfo event) {
                    if (couponClickListener != null) {
                        // Position and event are passed to the host unchanged.
                        couponClickListener.onCouponClick(pos, event);
                    }
                }
            });
        }

        // The anonymous subclass fixes scrolling to vertical only, whatever the orientation
        // argument says.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        promotionRV.setLayoutManager(layoutManager);
        promotionRV.setAdapter(promotionAdapter);

        return view;
    }

    public interface OnCouponClickListener {
        void onCouponClick(int pos, EventInfo event);
    }
}
