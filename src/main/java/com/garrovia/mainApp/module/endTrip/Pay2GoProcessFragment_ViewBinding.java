/*
 * Finds the payment dialog's WebView and progress bar in its view and stores them in its fields.
 * unbind clears both once, and a second call throws.
 */
package com.garrovia.mainApp.module.endTrip;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrovia.mainApp.R;

public class Pay2GoProcessFragment_ViewBinding implements Unbinder {
  private Pay2GoProcessFragment target;

  public Pay2GoProcessFragment_ViewBinding(Pay2GoProcessFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.ecPayWebView, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.ecPayWebViewProgressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    Pay2GoProcessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // No click listeners were attached, so clearing the two fields is all that unbinding needs.
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
  }
}
