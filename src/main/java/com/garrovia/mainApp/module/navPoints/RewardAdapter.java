/*
 * Shows CouponQuota entries as rows with a description and a points total; MyPointsFragment uses
 * it for its history list. The list is held by reference and replaced as a whole through setItems,
 * which redraws every row. Rows are built from the reward_item layout, and each holder finds its
 * two text views once.
 */
package com.garrovia.mainApp.module.navPoints;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.data.bean.CouponQuota;

import java.util.List;

class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.RewardViewHolder> {

    private Context context;
    /**
     * The caller's list is displayed as is and must not be null, since getItemCount reads its
     * size.
     */
    private List<CouponQuota> items;

    public RewardAdapter(Context context, List<CouponQuota> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<CouponQuota> items) {
        this.items = items;
        // No difference between the old and new lists is worked out, so every visible row is
        // rebound.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RewardViewHolder holder, final int position) {
        final CouponQuota quota = items.get(position);
        holder.reasonText.setText(quota.getDescription());
        // Appending an empty string turns the total into its text form for display.
        holder.pointsText.setText(quota.getTotal()+"");
    }

    @Override
    public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View newView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reward_item, parent, false);
        return new RewardViewHolder(newView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RewardViewHolder extends RecyclerView.ViewHolder {
        protected TextView reasonText;
        protected TextView pointsText;

        public RewardViewHolder(View itemView) {
            super(itemView);
            reasonText = itemView.findViewById(R.id.reward_item_tv_reason);
            pointsText = itemView.findViewById(R.id.reward_item_tv_points);
        }
    }
}
