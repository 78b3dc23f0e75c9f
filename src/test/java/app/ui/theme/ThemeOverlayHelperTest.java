/*
 * Checks that a materialThemeOverlay attribute makes a view's context a ContextThemeWrapper around
 * the overlay theme. Inside that wrapper, the text appearance's theme attribute resolves to a 200
 * line height. A view without the attribute keeps the context it was given.
 */
package app.ui.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

import app.ui.text.LineHeightTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayHelperTest {

    @Test
    public void aViewsThemeOverlayWrapsItsContext() {
        Context base = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light);

        LineHeightTextView overlaid = new LineHeightTextView(base, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/TestThemeWithLineHeight")
                .addAttribute(android.R.attr.textAppearance, "@style/TestStyleWithThemeLineHeightAttribute")
                .build());
        LineHeightTextView plain = new LineHeightTextView(base, Robolectric.buildAttributeSet().build());

        // The cast works only because the overlay wrapped the context, and the wrapper carries the
        // overlay theme's id.
        assertEquals(R.style.TestThemeWithLineHeight, ((ContextThemeWrapper) overlaid.getContext()).getThemeResId());
        assertEquals(200, overlaid.getLineHeight());
        // assertSame shows that without an overlay the context is the very object passed in, not a
        // new wrapper.
        assertSame(base, plain.getContext());
    }
}
