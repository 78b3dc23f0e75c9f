/*
 * Builds the context a view should inflate with: if its attributes or default style name a
 * materialThemeOverlay, the context is wrapped in that overlay and the view's own theme attribute
 * is applied over it.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class ThemeOverlayHelper {


    private static final int[] THEME_ATTRS = new int[]{
            android.R.attr.theme,
            R.attr.theme
    };

    private static final int[] STYLE_ATTRS = new int[]{
            R.attr.materialThemeOverlay
    };


    private static int getThemeResId(Context context, AttributeSet attrset) {
        TypedArray a = context.obtainStyledAttributes(attrset, THEME_ATTRS);

        // Indices follow the order of THEME_ATTRS; zero means the attribute is absent.
        int themeId = a.getResourceId(0, 0);
        int fallbackId = a.getResourceId(1, 0);
        a.recycle();


        // "android:theme" takes precedence over the second attribute


        return themeId == 0 ? fallbackId : themeId;
    }

    private static int getStyleResId(Context context, AttributeSet attrset, int defStyleAttr, int defStyleRes) {
        // Including defStyleAttr and defStyleRes lets an overlay from a default style count too.
        TypedArray a = context.obtainStyledAttributes(attrset, STYLE_ATTRS, defStyleAttr, defStyleRes);
        int resId = a.getResourceId(0, 0);
        a.recycle();
        return resId;
    }

    public static Context resolveThemedContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        int styleId = getStyleResId(context, attrs, defStyleAttr, defStyleRes);


        // A context already wrapped with this same overlay is returned as is, avoiding a second
        // wrapper.
        boolean shouldSkip = (context instanceof ContextThemeWrapper) &&
                ((ContextThemeWrapper) context).getThemeResId() == styleId;
        if (styleId != 0 && !shouldSkip) {


            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, styleId);
            int themeId = getThemeResId(context, attrs);
            // Forcing the style makes the view's theme values win over the overlay's.
            if (themeId != 0) contextThemeWrapper.getTheme().applyStyle(themeId, true);
            return contextThemeWrapper;
        }


        return context;
    }
}
