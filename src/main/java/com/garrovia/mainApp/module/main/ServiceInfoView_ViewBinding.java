/*
 * Binds ServiceInfoView's inner layout and routes clicks on the X, chat and call controls through
 * DebouncedClickListener to the view's handler methods. unbind() clears the field and the
 * listeners, and a second call throws.
 */
package com.garrovia.mainApp.module.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.garrovia.mainApp.R;

import app.ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class ServiceInfoView_ViewBinding implements Unbinder {
  private ServiceInfoView target;

  /**
   * Kept so unbind() can remove the listeners from the same views.
   */
  private View closeClick;
  private View chatClick;
  private View callClick;

  public ServiceInfoView_ViewBinding(final ServiceInfoView target, View view) {
    this.target = target;

    target.parentLL = Utils.findRequiredViewAsType(view, R.id.service_info_layout_ll, "field 'parentLL'", LinearLayout.class);
    View view2;
    // The X, chat and call controls have no fields; only their click routes are bound.
    view2 = Utils.findRequiredView(view, R.id.service_info_layout_ib_x, "method 'onClickX'");
            closeClick = view2;
            view2.setOnClickListener(new DebouncedClickListener() {
          @Override
          public void onDebouncedClick(View v) {
            target.onClickX();
          }
        });
    view2 = Utils.findRequiredView(view, R.id.service_info_layout_tv_chat, "method 'onClickChat'");
            chatClick = view2;
            view2.setOnClickListener(new DebouncedClickListener() {
          @Override
          public void onDebouncedClick(View v) {
            target.onClickChat();
          }
        });
    view2 = Utils.findRequiredView(view, R.id.service_info_layout_tv_call, "method 'onClickCall'");
            callClick = view2;
            view2.setOnClickListener(new DebouncedClickListener() {
          @Override
          public void onDebouncedClick(View v) {
            target.onClickCall();
          }
        });
  }

  @Override
  public void unbind() {
    ServiceInfoView target = this.target;
    // The first unbind() sets target to null, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLL = null;

            closeClick.setOnClickListener(null);
            closeClick = null;
            chatClick.setOnClickListener(null);
            chatClick = null;
            callClick.setOnClickListener(null);
            callClick = null;
  }
}
