/*
 * Holds one autocomplete row's icon, title and address views.
 */
package com.garrovia.mainApp.module.main;

import android.widget.ImageView;
import android.widget.TextView;

class PlaceViewHolder {
    ImageView icon;
    TextView title;
    TextView address;
}
