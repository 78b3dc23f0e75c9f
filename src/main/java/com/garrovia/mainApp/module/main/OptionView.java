/*
 * Option row for a bottom panel. It inflates its layout and fills an icon, title and first
 * subtitle from styled XML attributes, using -1 to mean an attribute was not set. A boolean
 * attribute, true by default, decides whether both subtitle lines show, and setTitle can change
 * that later. setSubtitle and shake update the row at run time.
 */
package com.garrovia.mainApp.module.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StyleableIds;

public class OptionView extends LinearLayout {

    private LinearLayout container;
    private ImageView icon;
    private TextView titleView;
    private TextView subtitleView1;
    private TextView subtitleView2;
    private boolean expanded = false;

    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index into StyleableIds.optionViewAttrs, so the indices below
        // must follow that array's order. The TypedArray is recycled as soon as the values are
        // read.
        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, StyleableIds.optionViewAttrs, 0, 0);
        int iconId = a.getResourceId(2, -1);
        int titleResId = a.getResourceId(4, -1);
        int subtitleResId = a.getResourceId(3, -1);
        // Defaults to true, so both subtitles show unless the attribute turns them off.
        boolean useTitleLayout = a.getBoolean(1, true);
        a.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.bottom_panel_option_view, this);

        container = root.findViewById(R.id.bottom_panel_option_view_ll);

        icon = root.findViewById(R.id.bottom_panel_option_view_iv);
        if (iconId != -1) {
            icon.setImageResource(iconId);
        }

        titleView = root.findViewById(R.id.bottom_panel_option_view_tv_title);
        if (titleResId != -1) {
            titleView.setText(context.getString(titleResId));
        }

        subtitleView1 = root.findViewById(R.id.bottom_panel_option_view_tv_subtitle1);
        if (subtitleResId != -1) {
            subtitleView1.setText(context.getString(subtitleResId));
        }
        subtitleView1.setVisibility(useTitleLayout ? View.VISIBLE : View.GONE);

        subtitleView2 = root.findViewById(R.id.bottom_panel_option_view_tv_subtitle2);
        subtitleView2.setVisibility(useTitleLayout ? View.VISIBLE : View.GONE);
    }

    public void setSubtitle(String text, int gravity, int drawableRes) {
        subtitleView1.setText(text);
        subtitleView1.setGravity(gravity);
        // -1 keeps whatever drawables the subtitle already has. Any other id becomes its left
        // drawable and clears the top, right and bottom ones.
        if (drawableRes != -1) {
            subtitleView1.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        }
    }

    public void setTitle(String text, boolean useTitleLayout) {
        titleView.setText(text);
        subtitleView1.setVisibility(useTitleLayout ? View.VISIBLE : View.GONE);
        subtitleView2.setVisibility(useTitleLayout ? View.VISIBLE : View.GONE);
    }

    public void shake() {
        if (icon != null) {
            icon.startAnimation(
                    AnimationUtils.loadAnimation(getContext(), R.anim.shake));
        }
    }

}
