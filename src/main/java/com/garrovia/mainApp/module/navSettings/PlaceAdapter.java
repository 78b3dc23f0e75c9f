/*
 * Supplies a RecyclerView with favourite places, one place_item row per place showing a star, the
 * name, the address and a delete button. Row taps and delete taps are passed to an optional
 * PlaceClickListener together with the bound position and place. The adapter keeps the list
 * reference it is given, and setPlaces swaps that reference and redraws every row.
 */
package com.garrovia.mainApp.module.navSettings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.model.GarroviaPlace;

import java.util.List;

public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PlaceViewHolder> {
    /**
     * Must be non-null, since getItemCount calls size on it.
     */
    private List<GarroviaPlace> places;
    /**
     * May be null; both click handlers check it before calling.
     */
    private PlaceClickListener listener;

    public PlaceAdapter(List<GarroviaPlace> places, PlaceClickListener listener) {
        this.places = places;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int position) {
        GarroviaPlace place = places.get(position);

        // The star goes on the left only; the zeros clear the other three sides.
        holder.titleTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_auto_list_star, 0, 0, 0);
        holder.titleTV.setText(place.getName());

        // Rows are reused, so every visibility and listener is set again on each bind. The remind
        // and plus icons, which PlaceView uses for empty entries, are always hidden here.
        holder.remindIV.setVisibility(View.GONE);
        holder.addressTV.setVisibility(View.VISIBLE);
        holder.addressTV.setText(place.getAddress());
        holder.deleteTV.setVisibility(View.VISIBLE);
        holder.deleteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes the position and place captured in this bind call.
                    listener.onDeleteClick(position, place);
                }
            }
        });
        holder.plusIV.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position, place);
                }
            }
        });
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.place_item, parent, false);
        PlaceViewHolder holder = new PlaceViewHolder(view);
        return holder;
    }

    public void setPlaces(List<GarroviaPlace> places) {
        this.places = places;
        // Redraws all rows without item animations, because the change is not described in detail.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView titleTV;
        ImageView remindIV;
        TextView addressTV;
        TextView deleteTV;
        ImageView plusIV;

        public PlaceViewHolder(View itemView) {
            super(itemView);

            titleTV = itemView.findViewById(R.id.place_item_tv_title);
            remindIV = itemView.findViewById(R.id.place_item_iv_remind);
            addressTV = itemView.findViewById(R.id.place_item_tv_adrress);
            deleteTV = itemView.findViewById(R.id.place_item_tv_delete);
            plusIV = itemView.findViewById(R.id.place_item_iv_plus);
        }
    }

    /**
     * PlaceSettingsActivity implements this; it handles delete and leaves item clicks empty.
     */
    interface PlaceClickListener {
        void onDeleteClick(int position, GarroviaPlace place);

        void onItemClick(int position, GarroviaPlace place);
    }
}
