/*
 * Follows the login screen's terms link into the web view screen and checks that it loads the
 * terms URL with JavaScript on. The intent the login screen started is reopened as the web screen,
 * and its WebViewClient must take over a clicked link and load it in the same view.
 */
package com.garrovia.mainApp.module.account;

import static com.garrovia.mainApp.module.account.Screens.click;
import static com.garrovia.mainApp.module.account.Screens.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void termsOpenInsideTheAppAndLinksStayThere() {
        StandIns.fresh();
        NewLoginActivity login = Screens.open(NewLoginActivity.class);
        click(login, R.id.activity_new_login_tv_tips);
        // The intent the login screen started is used to open the web screen, so its extras decide
        // which page loads.
        WebViewActivity page = Screens.open(WebViewActivity.class, nextScreen());

        WebView web = page.findViewById(R.id.activity_webview_wv);
        assertEquals(page.getString(R.string.terms_of_service_url), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // A true result from shouldOverrideUrlLoading means the client handled the link itself,
        // and the last loaded URL shows it loaded the link in place.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.garrovia.example/privacy"));
        assertEquals("https://www.garrovia.example/privacy", shadowOf(web).getLastLoadedUrl());
    }
}
