package app.ui.text;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;

import app.ui.theme.ThemeOverlayHelper;
import app.ui.resources.ThemeResourceHelper;

/**
 * Text view that applies line height attributes from its theme and text appearance styles.
 */
public class LineHeightTextView extends AppCompatTextView {

    /**
     * Creates a LineHeightTextView for the given context and with the specified set of
     * attributes.
     *
     * @param context the Context the view is running in, through which it can access the
     *                current theme, resources, etc.
     * @param attrs   the attributes of the XML tag that is inflating the view.
     */
    public LineHeightTextView(final Context context, final AttributeSet attrs) {
        // Defaults to the theme's textViewStyle, so themed text view styles still apply.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * Creates a LineHeightTextView for the given context and with the specified set of
     * attributes and default style attribute. This constructor of View allows subclasses
     * to use their own base style when they are inflating.
     *
     * @param context      the Context the view is running in, through which it can access
     *                     the current theme, resources, etc.
     * @param attrs        the attributes of the XML tag that is inflating the view.
     * @param defStyleAttr an attribute in the current theme that contains a reference to
     *                     a style resource that supplies default values for the view.
     *                     Can be 0 to not look for defaults.
     */
    public LineHeightTextView(final Context context, final AttributeSet attrs,
                              final int defStyleAttr) {
        // The themed context is built inside the super call because nothing can run before super.
        // Every later getContext() returns this wrapped context. defStyleRes is always 0 on this
        // path.
        super(ThemeOverlayHelper.resolveThemedContext(context, attrs, defStyleAttr, 0),
                attrs, defStyleAttr);
        // Runs after super so that getContext() and setLineHeight act on the constructed view.
        applyLineHeightAttributes(attrs, defStyleAttr, 0);
    }

    /**
     * Reads line height attributes from a TextAppearance style, and applies them.
     *
     * @param theme The theme of the Context.
     * @param style Style to read attributes from.
     */
    private void applyLineHeightStyle(final Resources.Theme theme, final int style) {
        // Reads the appearance's line height and uses the fallback attribute only when the first
        // is absent.
        final TypedArray typedArray = theme.obtainStyledAttributes(style, R.styleable.MaterialTextAppearance);
        final int lineHeight =
                readFirstLineHeight(getContext(), typedArray,
                        R.styleable.MaterialTextAppearance_android_lineHeight,
                        R.styleable.MaterialTextAppearance_lineHeight);
        typedArray.recycle();

        // Negative means neither attribute is set, so the current line height is left unchanged.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    /**
     * Checks whether or not line height styles are enabled via a theme feature flag.
     *
     * @param context Used to retrieve the boolean value that indicates whether or not this
     *                feature is enabled.
     * @return <code>true</code> if line height styles are enabled or the feature flag
     * value could not be retrieved, <code>false</code> if they are disabled.
     */
    private static boolean isLineHeightStyleEnabled(final Context context) {
        // Defaults to true, so the feature is on unless the theme explicitly turns it off.
        return MaterialAttributes.resolveBoolean(context,
                R.attr.textAppearanceLineHeightEnabled, true);
    }

    /**
     * Attempts to retrieve and return the text appearance style from the view
     * attributes. Returns <code>-1</code> if a valid style could not be
     * retrieved.
     *
     * @param theme        The theme.
     * @param attrs        The attributes associated with the TextView to look at.
     * @param defStyleAttr The default style attribute.
     * @param defStyleRes  The default style resource.
     * @return The text appearance style if successfully
     * retrieved, else <code>-1</code>.
     */
    private static int resolveLineHeightStyle(final Resources.Theme theme,
                                              final AttributeSet attrs,
                                              final int defStyleAttr,
                                              final int defStyleRes) {
        final TypedArray typedArray = theme.obtainStyledAttributes(attrs,
                R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        // Returns -1 when the XML, the default style and defStyleRes all leave textAppearance
        // unset.
        final int lineHeightStyle = typedArray.getResourceId(
                R.styleable.MaterialTextView_android_textAppearance, -1);
        typedArray.recycle();
        return lineHeightStyle;
    }

    /**
     * Applies line height attributes.
     *
     * @param attrs        The attributes associated with the TextView to read from.
     * @param defStyleAttr The default style attribute.
     * @param defStyleRes  The default style resource.
     */
    private void applyLineHeightAttributes(final AttributeSet attrs,
                                           final int defStyleAttr,
                                           final int defStyleRes) {
        final Context context = getContext();

        // Explicit values win. If the XML tag or its default style sets a line height, the text
        // appearance's line height is not applied here.
        if (isLineHeightStyleEnabled(context)) {
            final Resources.Theme theme = context.getTheme();

            // Defer to any explicit attribute values which have been specified before
            // resolving theme styles
            if (!hasLineHeightAttributes(context, theme, attrs, defStyleAttr, defStyleRes)) {
                final int lineHeightStyle =
                        resolveLineHeightStyle(theme, attrs, defStyleAttr, defStyleRes);

                if (lineHeightStyle != -1) {
                    applyLineHeightStyle(theme, lineHeightStyle);
                }
            }
        }
    }

    /**
     * Attempts to retrieve and return the value of the first available line height
     * attribute provided. The attributes will be iterated and read in the order specified.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param a       The array of attributes to check.
     * @param indices Indices of the attributes to be retrieved. Values will be read out
     *                in the order specified.
     * @return The line height value if any were successfully retrieved, else <code>-1</code>.
     */
    private static int readFirstLineHeight(final Context context,
                                           final TypedArray a,
                                           final int... indices) {
        int value = -1;
        int index = 0;
        // Stops at the first index that yields a non-negative pixel size. Example: with indices
        // (A, B), A unset and B at 24px, the result is 24. With both set, A wins. An empty list
        // returns -1, and a value of 0 counts as found.
        while (index < indices.length && value < 0) {
            final int attrValue = indices[index];
            value = ThemeResourceHelper.getDimensionPixelSize(context, a, attrValue, -1);
            index++;
        }
        return value;
    }

    /**
     * Checks whether or not any of the line height attributes have been specified.
     *
     * @param context      The Context the view is running in, through which it can
     *                     access the current theme, resources, etc.
     * @param theme        The theme of the Context.
     * @param attrs        Attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference
     *                     to a style resource that supplies default values for the view.
     *                     Can be 0 to not look for defaults.
     * @param defStyleRes  A resource identifier of a style resource that supplies
     *                     default values for the view, used only if defStyleAttr is 0 or
     *                     cannot be found in the theme. Can be 0 to not look for defaults.
     * @return <code>true</code> if one or more line height attributes have been specified.
     */
    private static boolean hasLineHeightAttributes(final Context context,
                                                   final Resources.Theme theme,
                                                   final AttributeSet attrs,
                                                   final int defStyleAttr,
                                                   final int defStyleRes) {
        final TypedArray a =
                theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
        final int value = readFirstLineHeight(context, a,
                R.styleable.MaterialTextView_android_lineHeight,
                R.styleable.MaterialTextView_lineHeight);
        a.recycle();

        // True for any value other than -1, including 0.
        return value != -1;
    }

    @Override
    public void setTextAppearance(final Context context, final int resId) {
        // Unlike construction, this applies the new appearance's line height even when the XML set
        // an explicit one. If the appearance defines none, the current line height stays.
        super.setTextAppearance(context, resId);

        // Apply the line height provided in the new text appearance.
        if (isLineHeightStyleEnabled(context)) {
            applyLineHeightStyle(context.getTheme(), resId);
        }
    }
}
