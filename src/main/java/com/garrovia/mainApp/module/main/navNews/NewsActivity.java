/*
 * Shows a news web page in a WebView under a toolbar, keeping link navigation inside the view and
 * showing a progress overlay while each page loads. The back key and the toolbar back button both
 * step back through the WebView history before closing the activity.
 */
package com.garrovia.mainApp.module.main.navNews;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garrovia.mainApp.R;

import app.util.UiUtils;

public class NewsActivity extends AppCompatActivity {

    private WebView webView;
    private FrameLayout progressBar;
    private ImageView backButton;

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        Toolbar webToolbar = findViewById(R.id.activity_news_toolbar);
        UiUtils.applyToolbarTopMargin(this, getWindow(), webToolbar.getLayoutParams());

        backButton = findViewById(R.id.activity_news_iv_back);
        // webView is assigned only further down, which works because clicks can arrive only after
        // onCreate has returned.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        webView = findViewById(R.id.activity_news_wb);
        progressBar = findViewById(R.id.activity_news_fl_progress);
        NewsWebViewClient webViewClient;
        webViewClient = new NewsWebViewClient();
        // The client is set before loadUrl so the first page also drives the progress overlay.
        webView.setWebViewClient(webViewClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl("https://company.example/news/");
    }

    class NewsWebViewClient extends WebViewClient {

        /**
         * Loading the URL here and returning true keeps every followed link in this WebView
         * instead of handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
            view.loadUrl(requestUrl);
            return true;
        }

        /**
         * The overlay shows at each page start and hides at each finish, including pages reached
         * by links or by going back.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }
}
