package themes;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Chooses the context a themed view is built with.
 */
public final class ThemeWrapper {

    /**
     * Returns the context itself: the inflater has already applied any android:theme of the view,
     * and the view reads attrs, defStyleAttr and defStyleRes through that context's theme.
     */
    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return context;
    }

    private ThemeWrapper() {
    }
}
