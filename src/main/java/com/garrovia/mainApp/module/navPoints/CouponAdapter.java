/*
 * Shows an array of EventInfo items as image cells in a RecyclerView and reports taps on them.
 * onCreateViewHolder inflates the coupon_item layout, and the holder finds its image and progress
 * bar once. onBindViewHolder then loads each item's image through Picasso and gives the cell a
 * click handler that passes the bound position and item to the OnCouponClickListener given in the
 * constructor. The item count is the array length, so the array must not be null.
 */
package com.garrovia.mainApp.module.navPoints;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.data.bean.EventInfo;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

    /**
     * Receives the adapter position and the EventInfo of the cell that was tapped.
     */
    interface OnCouponClickListener {
        void onClick(int position, EventInfo model);
    }

    /**
     * Held by reference; changes to this array show only after the RecyclerView rebinds.
     */
    private EventInfo[] items;
    private OnCouponClickListener clickListener;

    public CouponAdapter(EventInfo[] items, OnCouponClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(final CouponViewHolder holder, final int position) {
        final EventInfo item = items[position];
        // A recycled holder may have had its spinner hidden by an earlier load, so each bind shows
        // it again. Picasso's success or error callback hides it once this load finishes.
        holder.progressBar.setVisibility(View.VISIBLE);

        if(item.getImage() != null && !item.getImage().isEmpty()) {
            Picasso.get().load(item.getImage())
                    .into(holder.image, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    });
        } else {
            // Cancelling stops a load that is still pending for this recycled view's previous item
            // from filling the image after it is cleared.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        }

        holder.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, and taps are then ignored.
                if(clickListener != null){
                    clickListener.onClick(position,item);
                }
            }
        });

    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View newView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.coupon_item, parent, false);
        return new CouponViewHolder(newView);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    class CouponViewHolder extends RecyclerView.ViewHolder {
        protected ImageView image;
        protected ProgressBar progressBar;

        public CouponViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.coupon_item_iv);
            progressBar = itemView.findViewById(R.id.coupon_item_pb);
        }
    }
}
