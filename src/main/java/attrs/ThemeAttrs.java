package attrs;

import com.quabetec.nameonpics.stylishname.R;

/**
 * Theme attributes read by the themed views.
 */
public final class ThemeAttrs {
    /** Boolean: whether ThemedTextView takes its line height from its text appearance (default true). */
    public static final int THEME_ENABLED = R.attr.themeEnabled;

    private ThemeAttrs() {
    }
}
