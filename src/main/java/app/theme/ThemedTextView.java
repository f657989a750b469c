/*
 * A TextView that, when a theme flag allows it, takes its line height from its text appearance
 * style. The constructor wraps the context with ThemeWrapper. If the view's own attributes and
 * default style give no line height, it applies lineHeight, or its fallback, from the resolved
 * textAppearance. Later setTextAppearance calls apply it again from the new style.
 */
package app.theme;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import attrs.StyleableAttrs;
import attrs.ThemeAttrs;
import resources.ResourceReader;
import resources.ThemeUtils;
import themes.ThemeWrapper;

public class ThemedTextView extends AppCompatTextView {
    public ThemedTextView(Context context, AttributeSet attrs) {
        // Uses the platform textViewStyle as the default style attribute, as a plain TextView
        // does.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    private void applyLineHeight(Resources.Theme theme, int textAppearanceResId) {
        TypedArray typedArray = theme.obtainStyledAttributes(textAppearanceResId, StyleableAttrs.TextAppearanceStyle);
        int lineHeight = getFirstValidInt(getContext(), typedArray, StyleableAttrs.TextAppearanceStyle_lineHeight, StyleableAttrs.TextAppearanceStyle_lineHeightFallback);
        typedArray.recycle();
        // A negative result means neither attribute gave a size, so the current line height is
        // kept.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    private static int getTextAppearanceResId(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, StyleableAttrs.TextViewStyle, defStyleAttr, defStyleRes);
        // Returns -1 when no textAppearance is set, which applyTextAppearance checks before going
        // on.
        int textAppearanceResId = typedArray.getResourceId(StyleableAttrs.TextViewStyle_textAppearance, -1);
        typedArray.recycle();
        return textAppearanceResId;
    }

    private void applyTextAppearance(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        if (isThemeEnabled(context)) {
            Resources.Theme theme = context.getTheme();
            // Only take the line height from the text appearance when the view sets none itself
            if (!hasLineHeightAttribute(context, theme, attrs, defStyleAttr, defStyleRes)) {
                int textAppearanceResId = getTextAppearanceResId(theme, attrs, defStyleAttr, defStyleRes);
                if (textAppearanceResId != -1) {
                    applyLineHeight(theme, textAppearanceResId);
                }
            }
        }
    }

    /**
     * Reads each index in turn, passing -1 as the default, and stops at the first non-negative
     * size. For example, with lineHeight unset and the fallback at 24 px, the result is 24. If no
     * index gives a non-negative size, the last value read is returned.
     */
    private static int getFirstValidInt(Context context, TypedArray typedArray, int... attrs) {
        int value = -1;
        for (int index = 0; index < attrs.length && value < 0; index++) {
            value = ResourceReader.getDimensionPixelSize(context, typedArray, attrs[index], -1);
        }
        return value;
    }

    private static boolean hasLineHeightAttribute(Context context, Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, StyleableAttrs.TextViewStyle, defStyleAttr, defStyleRes);
        int firstValidInt = getFirstValidInt(context, typedArray, StyleableAttrs.TextViewStyle_lineHeight, StyleableAttrs.TextViewStyle_lineHeightFallback);
        typedArray.recycle();
        return firstValidInt != -1;
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
        // Reapplies the line height from the newly set style after the superclass has applied the
        // rest of the appearance.
        if (isThemeEnabled(context)) {
            applyLineHeight(context.getTheme(), resid);
        }
    }

    public ThemedTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // The wrapping has to happen inside the super(...) argument, because super must be the
        // first statement. getContext() in applyTextAppearance then returns the wrapped context.
        super(ThemeWrapper.wrap(context, attributeSet, defStyleAttr, 0), attributeSet, defStyleAttr);
        applyTextAppearance(attributeSet, defStyleAttr, 0);
    }

    private static boolean isThemeEnabled(Context context) {
        // true is passed as the default, so when the attribute is not resolved, the line-height
        // handling stays on.
        return ThemeUtils.getBoolean(context, ThemeAttrs.THEME_ENABLED, true);
    }
}
