/*
 * Menu button that inflates its own layout into itself and exposes one switch for a reminder icon
 * inside that layout.
 */
package com.garrovia.mainApp.module.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrovia.mainApp.R;

public class MenuButtonView extends LinearLayout {

    private ImageView reminderIcon;

    public MenuButtonView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.menu_button_view, this);
        reminderIcon = root.findViewById(R.id.iv_remind);
    }

    public void setRemindVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden reminder icon takes no room in the button's
        // layout.
        reminderIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
