/*
 * One selectable row for a donation code: it inflates a radio button and a name label into itself,
 * shows the code's name, and reports a tap on the radio button to the listener given at
 * construction. The row never decides on its own which row is checked; the owner receives
 * onSelected and then calls setChecked on the rows it holds.
 */
package com.garrovia.mainApp.module.navPayment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garrovia.mainApp.R;

import model.LoveCodeInfo;

public class DonateOptionView extends LinearLayout {
    // Instance Variables
    private OnSelectListener listener;
    private LinearLayout container;
    private RadioButton radioButton;
    private TextView nameText;
    private LoveCodeInfo loveCodeInfo;

    // Constructor
    public DonateOptionView(Context context, LoveCodeInfo loveCode, OnSelectListener listener) {
        super(context);
        this.loveCodeInfo = loveCode;
        this.listener = listener;

        // Inflater
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the inflated views become children of this LinearLayout, so
        // layout here is this view itself and the lookups below search inside it.
        View layout = inflater.inflate(R.layout.donate_option_item, this, true);

        // Views
        this.container = layout.findViewById(R.id.donate_option_item_ll);
        this.radioButton = layout.findViewById(R.id.donate_option_item_rb);
        this.nameText = layout.findViewById(R.id.donate_option_item_tv_name);
        this.nameText.setText(loveCode.getName());

        // listener
        this.radioButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the info object given to the constructor, so the owner can compare codes
                // across rows; with a null listener a tap reports nothing.
                if (listener != null) listener.onSelected(loveCode);
            }
        });
    }

    // Accessors
    protected LoveCodeInfo getLoveCodeInfo() {
        return this.loveCodeInfo;
    }

    /**
     * Only path by which the owner checks or unchecks this row's radio button.
     */
    protected void setChecked(boolean value) {
        this.radioButton.setChecked(value);
    }

    // Interface, listen the selection event
    interface OnSelectListener {
        void onSelected(LoveCodeInfo loveCode);
    }
}
