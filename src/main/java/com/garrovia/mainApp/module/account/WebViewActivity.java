/*
 * Shows the page whose address arrives in the "arg_key_web_view_url" extra in a WebView with
 * JavaScript on. Its client keeps every link inside the same view and shows the progress bar
 * between page start and finish. Back closes the screen instead of going back through page
 * history.
 */
package com.garrovia.mainApp.module.account;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrovia.mainApp.R;

public class WebViewActivity extends AppCompatActivity {

    @BindView(R.id.activity_webview_wv)
    WebView mWebView;

    @BindView(R.id.activity_webview_pb)
    ProgressBar mProgressBar;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);

        // No default is given, so a missing extra passes null to loadUrl.
        String url = getIntent().getStringExtra("arg_key_web_view_url");

        mWebView.setWebViewClient(new ProgressWebViewClient());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Hidden until onPageStarted, so the bar shows only while a page is loading.
        mProgressBar.setVisibility(View.GONE);

        mWebView.loadUrl(url);
    }

    class ProgressWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps navigation inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressBar.setVisibility(View.GONE);
        }
    }

}
