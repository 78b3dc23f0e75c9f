/*
 * Checks ThemeResourceHelper.getDimensionPixelSize on a TypedArray obtained without a theme. An
 * entry holding a theme attribute reference is resolved through the context's theme. A plain
 * dimension is returned as written. An attribute that is not set gives the default passed in.
 */
package app.ui.resources;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeResourceHelperTest {

    @Test
    public void dimensionsReferringToAThemeAttributeAreResolvedAgainstTheTheme() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.TestThemeWithLineHeight);
        int[] attrs = {android.R.attr.lineHeight, R.attr.lineHeight, android.R.attr.textSize};
        // Unthemed, so the theme attribute reference stays unresolved in the array.
        TypedArray array = context.getResources().obtainAttributes(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.lineHeight, "?attr/themeLineHeight")
                .addAttribute(R.attr.lineHeight, "100px")
                .build(), attrs);

        // ?attr/themeLineHeight is resolved through TestThemeWithLineHeight and gives 200 px.
        assertEquals(200, ThemeResourceHelper.getDimensionPixelSize(context, array, 0, -1));
        assertEquals(100, ThemeResourceHelper.getDimensionPixelSize(context, array, 1, -1));
        // textSize was never set, so the default of -1 comes back.
        assertEquals(-1, ThemeResourceHelper.getDimensionPixelSize(context, array, 2, -1));
        array.recycle();
    }
}
