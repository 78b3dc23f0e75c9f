/*
 * A compound row that shows an icon, a title and an optional address, using the same place_item
 * layout as the PlaceAdapter rows. Its state follows the address: text shows the address with a
 * delete button, while null or empty text hides it and shows the plus and remind icons. XML
 * attributes set the initial icon, title, address and set flag, and the delete button forwards to
 * a DeleteListener.
 */
package com.garrovia.mainApp.module.navSettings;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StyleableIds;

public class PlaceView extends LinearLayout {

    private DeleteListener listener;

    private TextView titleTV;
    private ImageView remindIV;
    private TextView addressTV;
    private TextView deleteTV;
    private ImageView plusIV;

    public PlaceView(Context context, AttributeSet attr) {
        super(context, attr);

        // Attribute indices: 0 address, 1 set flag, 2 icon, 3 title.
        TypedArray a = context.obtainStyledAttributes(attr, StyleableIds.PlaceView);
        // Falls back to the star drawable when no icon attribute is given.
        int iconRes = a.getResourceId(2, R.drawable.ic_auto_list_star);
        int titleRes = a.getResourceId(3, -1);
        String address = a.getString(0);
        boolean hadBeenSet = a.getBoolean(1, false);
        // Every value is read before recycle, which releases the TypedArray.
        a.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the row becomes a child of this LinearLayout.
        View view = inflater.inflate(R.layout.place_item, this, true);

        titleTV = view.findViewById(R.id.place_item_tv_title);
        remindIV = view.findViewById(R.id.place_item_iv_remind);
        addressTV = view.findViewById(R.id.place_item_tv_adrress);
        deleteTV = view.findViewById(R.id.place_item_tv_delete);
        plusIV = view.findViewById(R.id.place_item_iv_plus);

        setIcon(iconRes);
        setTitle(context.getString(titleRes));
        setAddress(address);
        // Runs after setAddress, so the XML flag overrides the state setAddress derived: with no
        // address and the flag true, delete is shown and plus is hidden.
        setHadBeenSet(hadBeenSet);

        deleteTV.setOnClickListener(view1 -> {
            onDeleteClicked(view1);
        });
    }

    private void onDeleteClicked(View view) {
        if (listener != null) {
            listener.onDelete();
        }
    }

    /**
     * Also sets the state through setHadBeenSet, so callers do not need to call it afterwards.
     */
    protected void setAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            addressTV.setVisibility(GONE);
            addressTV.setText("");
            setHadBeenSet(false);
        } else {
            addressTV.setVisibility(VISIBLE);
            addressTV.setText(address);
            setHadBeenSet(true);
        }
    }

    /**
     * Delete and plus never show together, and the remind icon always matches plus.
     */
    protected void setHadBeenSet(boolean hadBeenSet) {
        if (hadBeenSet) {
            deleteTV.setVisibility(VISIBLE);
            plusIV.setVisibility(android.view.View.GONE);
            remindIV.setVisibility(android.view.View.GONE);
        } else {
            deleteTV.setVisibility(GONE);
            plusIV.setVisibility(VISIBLE);
            remindIV.setVisibility(android.view.View.VISIBLE);
        }
    }

    protected void setIcon(int iconRes) {
        titleTV.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    /**
     * Holds one listener; a later call replaces it, and null stops delete taps from being
     * forwarded.
     */
    protected void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    protected void setTitle(String title) {
        titleTV.setText(title);
    }

    interface DeleteListener {
        void onDelete();
    }
}
