/*
 * Shows a payment page in a WebView and reacts when navigation reaches a URL that carries the end
 * marker. newInstance packs the session's url, form body and trip id into the arguments, and
 * onCreate reads them back. The first onResume for each created view posts the body.
 * PaymentWebViewClient shows the progress bar while a page loads. On the marker, it either asks
 * the trip repository whether payment succeeded or closes the dialog.
 */
package com.garrovia.mainApp.module.endTrip;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.UserTrip;

import payment.PaymentSession;

import app.repository.TripRepository;

/**
 * Full-screen dialog that POSTs the session's form data to the payment URL inside a WebView, and
 * watches navigation for the GARROVIA-OK marker.
 */
public class Pay2GoProcessFragment extends DialogFragment {

  public static final String TAG = Pay2GoProcessFragment.class.getSimpleName();

  @BindView(R.id.ecPayWebViewProgressBar) ProgressBar mProgressBar;

  @BindView(R.id.ecPayWebView) WebView mWebView;

  private String url;
  private String data;
  private long tripId;
  /**
   * Reset in onCreateView and set on the first onResume, so each newly created view posts once and
   * later resumes never post again.
   */
  private boolean mPageRequested;

  public static Pay2GoProcessFragment newInstance(PaymentSession session) {
    Pay2GoProcessFragment pay2GoProcessFragment = new Pay2GoProcessFragment();
    // The values travel through the arguments bundle so they are restored if the fragment is
    // recreated, rather than living only in fields.
    Bundle bundle = new Bundle();
    bundle.putString("url", session.getUrl());
    bundle.putString("data", session.getData());
    bundle.putLong("trip_id", session.getTripId());
    pay2GoProcessFragment.setArguments(bundle);
    return pay2GoProcessFragment;
  }

  /**
   * Runs on the first onResume after the view is created, so the form is posted once per view.
   * Nothing is posted if url or data is null.
   */
  public void loadPaymentPage() {
    mWebView.getSettings().setLoadsImagesAutomatically(true);
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    if (url != null && data != null) {
      // getBytes() encodes the form body with the platform default charset, and the WebView sends
      // those bytes as the POST body.
      mWebView.postUrl(url, data.getBytes());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, url and data stay null, so loadPaymentPage posts nothing, and tripId
    // stays 0.
    if (getArguments() != null) {
      this.url = getArguments().getString("url");
      this.data = getArguments().getString("data");
      this.tripId = getArguments().getLong("trip_id");
    }
    // No frame plus this theme makes the dialog cover the screen without an action bar.
    setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_NoActionBar);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.pay2go_process_view, container, false);
    ButterKnife.bind(this, view);
    mWebView.setWebViewClient(new PaymentWebViewClient());
    // A freshly created view has not loaded anything yet, so the flag is cleared here even if the
    // fragment instance is reused.
    mPageRequested = false;
    mProgressBar.setVisibility(View.GONE);
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!mPageRequested) {
      mPageRequested = true;
      loadPaymentPage();
    }
  }

  class PaymentWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      // Upper-casing makes the marker check case-insensitive; for example, a URL containing
      // garrovia-ok?x=1 also matches.
      String redirectUrl = request.getUrl().toString().toUpperCase();
      // A URL containing GARROVIA-OK marks the end of the payment flow.
      if (redirectUrl != null && redirectUrl.contains("GARROVIA-OK")) {
        Activity activity = getActivity();
        // Only EndTripPaymentActivity can receive finishWithTrip; with any other host, or none,
        // the dialog is just dismissed.
        if (activity != null && activity instanceof EndTripPaymentActivity) {
          TripRepository.getInstance()
              .getTripDetails(
                  tripId,
                  new ResultCallback<UserTrip>() {
                    @Override
                    public void onResult(UserTrip u) {
                      // A null trip or an unsuccessful payment closes the dialog instead of
                      // finishing the activity with the trip.
                      if (u != null && u.isPaymentSuccessful()) {
                        ((EndTripPaymentActivity) activity).finishWithTrip(tripId);
                      } else {
                        dismiss();
                      }
                    }
                  });
        } else {
          dismiss();
        }
        // Returning true stops the WebView from loading the marker URL itself.
        return true;
      }
      return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      // When a page starts loading with the marker in its URL, the host's back action runs, or the
      // dialog is dismissed if the fragment is detached.
      if (url != null && url.toUpperCase().contains("GARROVIA-OK")) {
        Activity activity = getActivity();
        if (activity != null) {
          activity.onBackPressed();
        } else {
          dismiss();
        }
      }
      super.onPageStarted(view, url, favicon);
      // Shown on every page start and hidden again in onPageFinished.
      mProgressBar.setVisibility(View.VISIBLE);
    }
  }
}
