/*
 * Connects PlaceSettingsActivity to its views. The home and work PlaceViews are stored in the
 * target's fields and made clickable, while the back button and the add-favourite row only get
 * click listeners. The debounced listeners call the target's handlers, and unbind, allowed once,
 * detaches them and clears the references.
 */
package com.garrovia.mainApp.module.navSettings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrovia.mainApp.R;

public class PlaceSettingsActivity_ViewBinding implements Unbinder {
    private PlaceSettingsActivity target;

    private View homeView;

    private View workView;

    private View backView;

    private View addFavoriteView;

    public PlaceSettingsActivity_ViewBinding(final PlaceSettingsActivity target, View source) {
        this.target = target;

        // One lookup serves both the field and the click binding, so the description names both
        // for the error thrown when the id is missing.
        View view = Utils.findRequiredView(source, R.id.activity_place_settings_pv_home, "field 'homePV' and method 'onClickHomePV'");
        // castView throws if the view found is not a PlaceView.
        target.homePV = Utils.castView(view, R.id.activity_place_settings_pv_home, "field 'homePV'", PlaceView.class);
        homeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHomePV();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_place_settings_pv_work, "field 'workPV' and method 'onClickWorkPV'");
        target.workPV = Utils.castView(view, R.id.activity_place_settings_pv_work, "field 'workPV'", com.garrovia.mainApp.module.navSettings.PlaceView.class);
        workView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWorkPV();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_place_settings_iv_back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_place_settings_ll_add_favorite, "method 'onClickAddFavorite'");
        addFavoriteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAddFavorite();
            }
        });
    }

    /**
     * Only homePV and workPV are nulled on the target; sumTV and recyclerView are not bound here.
     */
    @Override
    public void unbind() {
        PlaceSettingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.homePV = null;
        target.workPV = null;

        homeView.setOnClickListener(null);
        homeView = null;
        workView.setOnClickListener(null);
        workView = null;
        backView.setOnClickListener(null);
        backView = null;
        addFavoriteView.setOnClickListener(null);
        addFavoriteView = null;
    }
}
