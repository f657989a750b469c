package res;

import com.quabetec.nameonpics.stylishname.R;

/**
 * Dimension resource ids of the animation code.
 */
public final class DimensionConstants {
    /** Inset of a window's content inside the window. */
    public static final int windowInset = R.dimen.window_inset;

    private DimensionConstants() {
    }
}
