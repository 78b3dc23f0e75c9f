/*
 * Static helpers that resolve styled attribute values for views: color state lists, drawables,
 * pixel dimensions and theme wrappers, plus two checks on the user's font scale. The color and
 * drawable getters look up referenced resources through AppCompat so that compat resources load on
 * older platforms. The dimension getter additionally follows a theme attribute reference one level
 * through the context's theme. None of the helpers keep state between calls.
 */
package app.ui.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.TintTypedArray;

/**
 * Reads themed attributes. For resource references it prefers AppCompatResources, then falls
 * back to the TypedArray's own lookup.
 */
public class ThemeResourceHelper {

    public static ColorStateList getColorStateList(Context context, TypedArray typedArray, int typedArrayIndex) {

        ColorStateList value = null;

        if (typedArray.hasValue(typedArrayIndex)) {

            // An id of 0 means the attribute holds an inline value rather than a reference, so
            // AppCompatResources is skipped.
            int resourceId = typedArray.getResourceId(typedArrayIndex, 0);

            if (resourceId != 0) {
                value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        // Reached when the attribute is absent or inline, or when AppCompatResources returns null.
        return typedArray.getColorStateList(typedArrayIndex);
    }

    /**
     * Same lookup order as getColorStateList, but for AppCompat's TintTypedArray wrapper.
     */
    public static ColorStateList getColorStateListCompat(Context context, TintTypedArray typedArray, int typedArrayIndex) {

        ColorStateList value = null;

        if (typedArray.hasValue(typedArrayIndex)) {

            int resourceId = typedArray.getResourceId(typedArrayIndex, 0);

            if (resourceId != 0) {
                value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return typedArray.getColorStateList(typedArrayIndex);
    }

    public static Drawable getDrawable(Context context, TypedArray typedArray, int typedArrayIndex) {

        Drawable value = null;

        if (typedArray.hasValue(typedArrayIndex)) {

            int attributeResourceId = typedArray.getResourceId(typedArrayIndex, 0);
            if (attributeResourceId != 0) {
                value = AppCompatResources.getDrawable(context, attributeResourceId);

                if (value != null) {
                    return value;
                }
            }
        }

        // Yields null when the attribute is not defined at all.
        return typedArray.getDrawable(typedArrayIndex);
    }

    public static int getDimensionPixelSize(Context context, TypedArray typedArray, int typedArrayIndex, int defaultValue) {
        int val = defaultValue;

        TypedValue typedValue = new TypedValue();

        // If it is an attribute reference, get the value
        if (typedArray.getValue(typedArrayIndex, typedValue) && typedValue.type == TypedValue.TYPE_ATTRIBUTE) {

            // For TYPE_ATTRIBUTE, typedValue.data holds the referenced attr id, and the current
            // theme resolves it. If the theme does not define it, defaultValue is returned.
            TypedArray wrappedArray = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
            val = wrappedArray.getDimensionPixelSize(0, defaultValue);
            // Recycling returns the array to the framework pool. It must come after the read and
            // must not be skipped.
            wrappedArray.recycle();

        } else {
            // Converts a direct dimension to whole pixels, e.g. 4dp at density 2.0 gives 8.
            // Returns defaultValue when the attribute is absent.
            val = typedArray.getDimensionPixelSize(typedArrayIndex, defaultValue);
        }

        return val;
    }

    /**
     * Returns index when that attribute is set, otherwise defaultIndex. For example, with index 3
     * unset and a default of 5, the result is 5, so the caller reads the fallback slot.
     */
    static int getIndexIfPresent(TypedArray typedArray, int index, int defaultIndex) {

        int indexValue = defaultIndex;

        if (typedArray.hasValue(index)) {
            indexValue = index;
        }

        return indexValue;
    }

    /**
     * Treats the referenced resource as a theme to overlay on context. Returns null when the
     * attribute is absent or holds no reference.
     */
    public static ContextThemeWrapper getContextThemeWrapper(Context context, TypedArray typedArray, int typedArrayIndex) {

        ContextThemeWrapper value = null;

        if (typedArray.hasValue(typedArrayIndex)) {

            int attributeResourceId = typedArray.getResourceId(typedArrayIndex, 0);
            if (attributeResourceId != 0) {
                value = new ContextThemeWrapper(context, attributeResourceId);
            }
        }

        return value;
    }

    public static boolean isLargeFont(Context context) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        // A scale of 1.3 counts as large; 1.15 does not.
        return fontScale >= 1.3f;
    }

    public static boolean isExtraLargeFont(Context context) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        // A scale of 2.0 satisfies both checks, so extra large implies large.
        return fontScale >= 2.0f;
    }
}
