/*
 * Connects MyFriendsActivity's back button to its clickBack method through a
 * DebouncedClickListener, and removes that link again in unbind, which may run only once.
 */
package com.garrovia.mainApp.module.navFriends;

import android.view.View;

import butterknife.Unbinder;

import com.garrovia.mainApp.R;

import app.ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class MyFriendsActivity_ViewBinding implements Unbinder {
  private MyFriendsActivity target;

  private View backButtonView;

  public MyFriendsActivity_ViewBinding(final MyFriendsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView raises an error whose message names 'clickBack' if the layout lacks this
    // view.
    view = Utils.findRequiredView(source, R.id.inviteFriendsBackButton, "method 'clickBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    // target is set to null here, so a second unbind fails at this check instead of touching views
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
