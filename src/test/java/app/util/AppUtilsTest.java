/*
 * Checks that AppUtils.formatDuration rounds up to whole minutes and carries a full 60 minutes
 * into the hours, and that md5 hashes text that mixes ASCII and non-ASCII characters.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void aDurationRoundedUpToTheFullHourCarriesIntoTheHours() {
        Context app = RuntimeEnvironment.getApplication();
        // 59 min 30 s rounds up to 60 min, shown as 1 hrs 0 mins instead of 60 mins.
        assertEquals("1 hrs 0 mins", AppUtils.formatDuration(app, (59 * 60 + 30) * 1000L));
        assertEquals("2 hrs 0 mins", AppUtils.formatDuration(app, ((60 + 59) * 60 + 30) * 1000L));
        assertEquals("1 hrs 31 mins", AppUtils.formatDuration(app, (90 * 60 + 30) * 1000L));
        // 58 min 40 s rounds up to 59 min, with no hours part.
        assertEquals("59 mins", AppUtils.formatDuration(app, (58 * 60 + 40) * 1000L));
    }

    @Test
    public void md5HashesEveryByteOfATextBeyondAscii() {
        // The expected digest depends on every byte of the encoded non-ASCII characters, not only
        // the ASCII ones.
        assertEquals("a561e56abbbd181caa755d8bd681bc0b", AppUtils.md5("Garrovia 機車"));
    }
}
