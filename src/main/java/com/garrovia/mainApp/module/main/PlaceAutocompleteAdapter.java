/*
 * Feeds an autocomplete dropdown with place suggestions fetched as the user types. The filter's
 * worker-thread step calls searchPlaces. It first asks the trip repository for the current
 * location, then asks the map client for suggestions near it, and blocks until that second
 * callback has filled a list. publishResults then swaps that list into predictions on the UI
 * thread, and getCount, getItem and getView all read predictions rather than the ArrayAdapter's
 * own storage.
 */
package com.garrovia.mainApp.module.main;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.api.Map8.Map8Client;
import com.google.android.gms.maps.model.LatLng;

import place.PlaceSuggestion;
import app.repository.TripRepository;

import java.util.ArrayList;
import java.util.List;

public class PlaceAutocompleteAdapter
        extends ArrayAdapter<PlaceSuggestion> {
    /**
     * Rows currently shown; only publishResults replaces it, each time as a whole list.
     */
    private ArrayList<PlaceSuggestion> predictions = new ArrayList<>();

    public PlaceAutocompleteAdapter(Context context) {
        super(context, R.layout.place_autocomplete_item);
    }

    /**
     * A null constraint skips the search and yields an empty list with count 0. publishResults
     * keeps the old predictions when results or their values are null, and refreshes the list
     * either way.
     */
    private Filter predictionFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            ArrayList<PlaceSuggestion> filteredList = new ArrayList<>();

            if (constraint != null) {
                filteredList = searchPlaces(constraint.toString());
            }
            // Assign the data to the FilterResults
            filterResults.count = filteredList.size();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results != null && results.values != null) {
                predictions = (ArrayList<PlaceSuggestion>)results.values;
            }
            notifyDataSetChanged();
        }
    };

    /**
     * lock guards the hand-off of resultsReady between the map client's callback and the waiting
     * filter thread; each search resets the flag before it starts.
     */
    private Object lock = new Object();   // object to lock the thread
    private boolean resultsReady = false;
    private ArrayList<PlaceSuggestion> searchPlaces(String query) {
        final ArrayList<PlaceSuggestion> results = new ArrayList<>();
        resultsReady = false;
        TripRepository.getInstance().getCurrentLocation(new ResultCallback<Location>() {
            @Override
            public void onResult(Location curLocation) {
                // A null location centres the search on this fixed coordinate instead of the
                // device position.
                LatLng bound = new LatLng(22.610613, 120.299519);
                LatLng curLatLng = curLocation != null
                        ? new LatLng(curLocation.getLatitude(), curLocation.getLongitude()) : bound;
                Map8Client.instance.placeAutocompletion(query, curLatLng, new ResultCallback<List<PlaceSuggestion>>() {
                    @Override
                    public void onResult(List<PlaceSuggestion> result) {
                        // Results are added before the flag is set under the lock, so the waiting
                        // thread sees the full list once it wakes. A null result still sets the
                        // flag, and the method then returns an empty list.
                        if (result != null) results.addAll(result);
                        synchronized (lock) {
                            resultsReady = true;
                            lock.notifyAll();
                        }
                    }
                });
            }
        });
        // Filtering runs on a worker thread; block it until the autocomplete callback delivers results
        while (!resultsReady) {
            // The flag is re-checked after every wake-up, so spurious wake-ups keep waiting and an
            // interrupt does not end the wait. It is checked again under the lock, where the
            // callback sets it, so a result that came after the loop check is not waited for.
            synchronized (lock) {
                try {
                    if (!resultsReady) lock.wait();
                } catch (InterruptedException ignore) {
                }
            }
        }
        return results;
    }

    /**
     * Both read predictions, so the position passed in must be below predictions.size() at the
     * time of the call.
     */
    @Override
    public PlaceSuggestion getItem(int position) {
        return predictions.get(position);
    }

    @Override
    public int getCount() {
        return predictions.size();
    }

    @Override
    public Filter getFilter() {
        return predictionFilter;
    }

    /**
     * A recycled view brings its holder back as the tag, so findViewById runs once per inflated
     * row. The title joins name and town with no separator: name "A" and town "B" show as "AB".
     * The city goes in the address line.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the current place prediction
        PlaceViewHolder placeViewHolder;
        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            convertView = mInflater.inflate(R.layout.place_autocomplete_item, parent, false);
            placeViewHolder = new PlaceViewHolder();
            placeViewHolder.icon = convertView.findViewById(R.id.place_autocomplete_item_iv_icon);
            placeViewHolder.title = convertView.findViewById(R.id.place_autocomplete_item_tv_title);
            placeViewHolder.address = convertView.findViewById(R.id.place_autocomplete_item_tv_address);
            convertView.setTag(placeViewHolder);
        } else {
            placeViewHolder = (PlaceViewHolder)convertView.getTag();
        }
        // Reset on every bind because convertView may be a recycled row.
        placeViewHolder.address.setVisibility(View.VISIBLE);
        PlaceSuggestion item = predictions.get(position);
        String desc = item.name + item.town;
        String address = item.city;
        placeViewHolder.icon.setImageResource(R.drawable.ic_auto_list_loc);
        placeViewHolder.title.setText(desc);
        placeViewHolder.address.setText(address);
        return convertView;
    }

}
