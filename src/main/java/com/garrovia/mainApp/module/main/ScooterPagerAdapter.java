/*
 * Builds one card page per scooter for a ViewPager, inflating a fresh view for each position and
 * filling it from the Scooter and the theme flag. Each page's view is also its key object, so
 * isViewFromObject compares by identity and destroyItem removes that same view. setScooters swaps
 * the list, and because getItemPosition returns POSITION_NONE, the pager drops and re-creates
 * every page on refresh.
 */
package com.garrovia.mainApp.module.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.data.bean.Scooter;

import java.util.List;
import java.util.Locale;

class ScooterPagerAdapter extends PagerAdapter {
    private Context context;
    private List<Scooter> scooters;
    private boolean isDarkTheme;

    /**
     * The list is kept as given and read directly by getCount and instantiateItem.
     */
    public ScooterPagerAdapter(Context context, List<Scooter> scooters, boolean isDarkTheme) {
        this.context = context;
        this.scooters = scooters;
        this.isDarkTheme = isDarkTheme;
    }

    @Override
    public int getCount() {
        return scooters.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.nearby_scooter_view, container, false);
        Scooter scooter = scooters.get(position);

        ImageView scooterImage = view.findViewById(R.id.nearby_scooter_view_img_scooter);
        TextView corporation = view.findViewById(R.id.nearby_scooter_view_tv_corporate);
        TextView estimatedTimeView = view.findViewById(R.id.nearby_scooter_view_tv_estimation);
        ImageView discountIcon = view.findViewById(R.id.nearby_scooter_view_iv_discount);
        TextView discountText = view.findViewById(R.id.nearby_scooter_view_tv_discount);

        TextView batteryDriveView = view.findViewById(R.id.nearby_scooter_view_tv_battery_and_distance_can_drive);
        TextView plateView = view.findViewById(R.id.nearby_scooter_view_tv_plate);

        TextView speedView = view.findViewById(R.id.nearby_scooter_view_tv_speed);

        // The discount icon and text appear together only when getPromotion is positive; zero or
        // below hides both with GONE so they take no space.
        if (scooter.getPromotion() > 0L) {
            discountIcon.setVisibility(View.VISIBLE);
            discountText.setVisibility(View.VISIBLE);
            discountText.setText(this.context.getString(R.string.promotion_discount, 5));
        } else {
            discountIcon.setVisibility(View.GONE);
            discountText.setVisibility(View.GONE);
        }
        // The dark theme shows the corporation label and uses blue plate styling. The light theme
        // hides the label but keeps its space, and uses orange.
        corporation.setVisibility(isDarkTheme ? View.VISIBLE : View.INVISIBLE);
        scooterImage.setImageResource(scooter.getIconResource());
        estimatedTimeView.setText("no data");
        // Gives each page's estimate view a distinct tag built from its position; position 2 gives
        // tag_estimated_time_view2.
        estimatedTimeView.setTag("tag_estimated_time_view" + position);

        // Locale.US fixes a dot as the decimal separator; power 80 and adjusted power 12.34 give
        // "~80 % ~12.3 KM".
        batteryDriveView.setText("~" + scooter.getPower() + " % ~" + String.format(Locale.US, "%.1f", scooter.getAdjustedPower()) + " KM");
        speedView.setText(scooter.getMaxRange() + " km/h");
        plateView.setText(scooter.getPlate());
        plateView.setTextColor(ContextCompat.getColor(context, isDarkTheme ? R.color.colorBlueBackground : R.color.colorOrange));
        plateView.setBackgroundResource(isDarkTheme ? R.drawable.stroke_round_corner_dark_blue : R.drawable.stroke_round_corner_orange);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // The cast requires this adapter to be attached to a ViewPager container.
        ViewPager pager = (ViewPager) container;
        View item = (View) view;

        pager.removeView(item);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setScooters(List<Scooter> scooters) {
        this.scooters = scooters;
        notifyDataSetChanged();
    }

}
