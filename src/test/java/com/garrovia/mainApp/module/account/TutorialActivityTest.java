/*
 * Opens the tutorial the way the main screen does on first login and walks it to the end. The test
 * checks that the first-login flag was cleared, then hands the first page's video view a prepared
 * MediaPlayer to confirm looping playback, then pages forward with the next button. The last page
 * closes only after the understood checkbox is ticked, and because the intent marks the main
 * screen as the opener, no further screen is started.
 */
package com.garrovia.mainApp.module.account;

import static com.garrovia.mainApp.module.account.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.module.splash.MyVideoView;

import app.onboarding.TutorialFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    /**
     * Closes the screens opened through Screens after the test so none carries into the next one.
     */
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void fullTutorialPlaysItsVideosAndEndsOnlyWhenUnderstood() throws Exception {
        StandIns.fresh();
        // As MainActivity opens it on the first login.
        Intent intent = new Intent().putExtra("arg_key_is_open_by_main_activity", true)
                .putExtra("arg_key_tutorial_list", TutorialFragment.getTutorialPages(TutorialFragment.TutorialType.fullTutorial));
        TutorialActivity tutorial = Screens.open(TutorialActivity.class, intent);
        Context app = RuntimeEnvironment.getApplication();
        // Opening the screen must have written is_first_login as false; the default of true makes
        // a missing key fail the check.
        assertFalse(app.getSharedPreferences("Garrovia", Context.MODE_PRIVATE).getBoolean("is_first_login", true));

        // The first page plays its video in a loop.
        ViewPager pager = tutorial.findViewById(R.id.activity_tutorial_vp);
        MyVideoView video = pager.getChildAt(0).findViewById(R.id.tutorial_view_mvv);
        // The expected video is the raw resource, addressed by an android.resource URI built from
        // the app's package name.
        Uri uri = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.tutorial_video_13_en);
        assertEquals(uri.toString(), shadowOf(video).getVideoURIString());
        // Registers a 3000 ms duration for that URI so ShadowMediaPlayer can prepare it; the
        // prepared player is then passed to the view's listener, which must start it and set it
        // looping.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(app, uri);
        player.prepare();
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
        assertTrue(player.isPlaying());

        TextView next = tutorial.findViewById(R.id.activity_tutorial_tv_next);
        // Each click of next advances one page, from index 1 up to the count minus one, so the
        // pager ends on its last page.
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            click(tutorial, R.id.activity_tutorial_tv_next);
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(tutorial.getString(R.string.tutorial_understood), next.getText().toString());
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.activity_tutorial_ll_understood).getVisibility());
        // On the last page the button reads as understood, but it does not close the screen until
        // the checkbox is ticked.
        click(tutorial, R.id.activity_tutorial_tv_next);
        assertFalse(tutorial.isFinishing());

        click(tutorial, R.id.activity_tutorial_accb);
        click(tutorial, R.id.activity_tutorial_tv_next);
        assertTrue(tutorial.isFinishing());
        // Opened by MainActivity: it only closes.
        assertNull(shadowOf(tutorial).getNextStartedActivity());
    }
}
