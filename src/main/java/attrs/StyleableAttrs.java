package attrs;

import com.quabetec.nameonpics.stylishname.R;

/**
 * Attribute arrays of ThemedTextView and the index of each attribute in them (res/values/attrs.xml).
 * lineHeight is android:lineHeight; lineHeightFallback is app:lineHeight, read when the first is unset.
 */
public final class StyleableAttrs {
    public static final int[] TextAppearanceStyle = R.styleable.TextAppearanceStyle;
    public static final int TextAppearanceStyle_lineHeight = R.styleable.TextAppearanceStyle_android_lineHeight;
    public static final int TextAppearanceStyle_lineHeightFallback = R.styleable.TextAppearanceStyle_lineHeight;

    public static final int[] TextViewStyle = R.styleable.TextViewStyle;
    public static final int TextViewStyle_textAppearance = R.styleable.TextViewStyle_android_textAppearance;
    public static final int TextViewStyle_lineHeight = R.styleable.TextViewStyle_android_lineHeight;
    public static final int TextViewStyle_lineHeightFallback = R.styleable.TextViewStyle_lineHeight;

    private StyleableAttrs() {
    }
}
