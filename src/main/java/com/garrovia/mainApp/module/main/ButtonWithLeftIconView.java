/*
 * Builds a left-icon button by inflating an icon-and-title layout into this RelativeLayout. The
 * constructor reads the background, icon, title, title color and text size from the XML attributes
 * by index in StyleableIds.buttonWithLeftIconView.
 */
package com.garrovia.mainApp.module.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StyleableIds;

public class ButtonWithLeftIconView extends RelativeLayout
{
    public ButtonWithLeftIconView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // The indices 0 to 4 follow the attribute order in that styleable array, and -1 marks a
        // resource or size that is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.buttonWithLeftIconView);
        int btnBackgroundId = ta.getResourceId(0, -1);
        int iconId = ta.getResourceId(1, -1);
        String title = ta.getString(2);
        // If no title color is given, the title uses colorTextLight.
        int titleColor = ta.getColor(3, ContextCompat.getColor(context, R.color.colorTextLight));
        int textSize = ta.getDimensionPixelSize(4, -1);
        ta.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.btn_with_left_icon, this, true);
        setBackgroundResource(btnBackgroundId);

        ImageView iconView = rootView.findViewById(R.id.btn_with_left_icon_iv_icon);
        // Without an icon attribute, the image keeps whatever the layout sets.
        if (iconId != -1)
        {
            iconView.setImageResource(iconId);
        }

        TextView titleView = rootView.findViewById(R.id.btn_with_left_icon_tv);
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        if (textSize != -1)
        {
            // getDimensionPixelSize already converted the value to pixels, so it is applied as PX;
            // as SP it would be scaled a second time.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * Swaps the background after construction, overriding the one taken from XML.
     */
    public void setButtonBackground(int backgroundId)
    {
        this.setBackgroundResource(backgroundId);
    }
}
