/*
 * Drives the news screen under Robolectric through its web view's client: the first page loaded,
 * links that stay in the same view, the progress overlay around each page load, and the back
 * button that steps back through web history before it closes the screen. The shadow web view
 * fires no page events of its own, so the test calls the client's callbacks directly.
 */
package com.garrovia.mainApp.module.main.navNews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.garrovia.mainApp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Test
    public void newsOpensTheNewsPageAndKeepsLinksInsideUntilBackCloses() {
        ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class).setup();
        NewsActivity activity = controller.get();
        WebView web = activity.findViewById(R.id.activity_news_wb);
        // The shadow records the last URL handed to the web view, so this checks which page setup
        // loads first.
        assertEquals("https://company.example/news/", shadowOf(web).getLastLoadedUrl());

        // A link on the page loads in the same view; the overlay shows while a page loads.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://company.example/news/42"));
        assertEquals("https://company.example/news/42", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://company.example/news/42", null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_news_fl_progress).getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://company.example/news/42");
        assertEquals(View.GONE, activity.findViewById(R.id.activity_news_fl_progress).getVisibility());

        // Back first goes back through the web view's history while it can, so the screen must
        // stay open.
        shadowOf(web).setCanGoBack(true);
        activity.findViewById(R.id.activity_news_iv_back).performClick();
        assertFalse(activity.isFinishing());
        // With no history left, the same button finishes the activity.
        shadowOf(web).setCanGoBack(false);
        activity.findViewById(R.id.activity_news_iv_back).performClick();
        assertTrue(activity.isFinishing());
        // The lifecycle ends here, inside the test, because this test has no teardown method to do
        // it.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the process stops, as the next test expects
    }
}
