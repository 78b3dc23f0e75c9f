/*
 * Connects MySettingsActivity to its inflated views. The constructor finds each required view by
 * id, assigns the three display fields on the target and attaches click listeners that call the
 * matching handler. Each listener is a DebouncingOnClickListener, which ignores clicks that arrive
 * in quick succession. unbind undoes this exactly once: it detaches the listeners and nulls the
 * target's fields and its own view references, and a second call throws.
 */
package com.garrovia.mainApp.module.navSettings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrovia.mainApp.R;

public class MySettingsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is how a repeated unbind is detected.
     */
    private MySettingsActivity target;

    /**
     * Each stored click view is kept only so unbind can remove its listener.
     */
    private View backView;

    private View logoutView;

    private View favoritePlaceView;

    private View privacyView;

    private View customerAgreementView;

    private View deleteAccountView;

    public MySettingsActivity_ViewBinding(final MySettingsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type; the
        // quoted text names the field in that error.
        target.versionTV = Utils.findRequiredViewAsType(source, R.id.settingsVersion, "field 'versionTV'", TextView.class);
        target.remindIV = Utils.findRequiredViewAsType(source, R.id.settingsFavoritePlaceRemind, "field 'remindIV'", ImageView.class);
        target.mProgressFL = Utils.findRequiredViewAsType(source, R.id.settingsProgressFL, "field 'mProgressFL'", FrameLayout.class);
        // One local variable is reused for every clickable view, and each view is saved to its own
        // field before the variable is reassigned.
        View view = Utils.findRequiredView(source, R.id.settingsBackButton, "method 'clickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.settingsLogout, "method 'clickLogout'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLogout();
            }
        });
        view = Utils.findRequiredView(source, R.id.settingsFavoritePlace, "method 'clickFavoritePlace'");
        favoritePlaceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickFavoritePlace();
            }
        });
        view = Utils.findRequiredView(source, R.id.settingsPrivacy, "method 'clickPrivacyAgreement'");
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPrivacyAgreement();
            }
        });
        view = Utils.findRequiredView(source, R.id.settingsCustomerAgreement, "method 'clickCustomerAgreement'");
        customerAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCustomerAgreement();
            }
        });
        view = Utils.findRequiredView(source, R.id.settingsDeleteAccount, "method 'clickDeleteAccount'");
        deleteAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDeleteAccount();
            }
        });
    }

    @Override
    public void unbind() {
        // Reads the target into a local before clearing the field, so its views can still be
        // nulled below.
        MySettingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.versionTV = null;
        target.remindIV = null;
        target.mProgressFL = null;

        backView.setOnClickListener(null);
        backView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        favoritePlaceView.setOnClickListener(null);
        favoritePlaceView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        customerAgreementView.setOnClickListener(null);
        customerAgreementView = null;
        deleteAccountView.setOnClickListener(null);
        deleteAccountView = null;
    }
}
