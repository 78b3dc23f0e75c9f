/*
 * Checks that LineHeightTextView takes the lineHeight of its text appearance, whether that
 * appearance comes from the textAppearance attribute at construction or from a later
 * setTextAppearance call. It also checks that a lineHeight set on the view itself, or a theme that
 * turns the feature off, keeps the appearance's value out. attrs builds attribute sets that hold
 * only the attributes passed in.
 */
package app.ui.text;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LineHeightTextViewTest {

    @Test
    public void theTextAppearancesLineHeightIsApplied() {
        Context context = themed(R.style.TestThemeWithLineHeight);

        // The style's line height of 200 is applied when the appearance is given at construction.
        assertEquals(200, new LineHeightTextView(context, attrs("@style/TestStyleWithLineHeight", null)).getLineHeight());

        LineHeightTextView view = new LineHeightTextView(context, attrs(null, null));
        // The same value is applied when the appearance is set after construction.
        view.setTextAppearance(context, R.style.TestStyleWithLineHeight);
        assertEquals(200, view.getLineHeight());
    }

    @Test
    public void anExplicitLineHeightOrTheThemesOffSwitchKeepsItOut() {
        Context context = themed(R.style.TestThemeWithLineHeight);
        // An explicit 100px on the view wins over the appearance's 200.
        assertEquals(100, new LineHeightTextView(context, attrs("@style/TestStyleWithLineHeight", "100px")).getLineHeight());

        Context off = themed(R.style.TestThemeWithLineHeightDisabled);
        AttributeSet attrs = attrs("@style/TestStyleWithLineHeight", null);
        // With the feature off, the view must match a plain AppCompatTextView built from the same
        // attributes, rather than any fixed number.
        assertEquals(new AppCompatTextView(off, attrs).getLineHeight(), new LineHeightTextView(off, attrs).getLineHeight());
    }

    private static Context themed(int theme) {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme);
    }

    /**
     * A null argument leaves that attribute out of the set.
     */
    private static AttributeSet attrs(String textAppearance, String lineHeight) {
        org.robolectric.android.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        if (textAppearance != null) {
            builder.addAttribute(android.R.attr.textAppearance, textAppearance);
        }
        if (lineHeight != null) {
            builder.addAttribute(android.R.attr.lineHeight, lineHeight);
        }
        return builder.build();
    }
}
