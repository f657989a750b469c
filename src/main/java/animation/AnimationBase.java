package animation;

import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Base of a controller that works on a host and on the window it is attached to. The window and its
 * content view are set by attachWindow and cleared by detachWindow; subclasses hear both.
 *
 * @param <H> the host type.
 */
public abstract class AnimationBase<H> {
    private final H host;
    private Window window;
    private View contentView;

    protected AnimationBase(H host) {
        this.host = host;
    }

    public final void attachWindow(Window window, View contentView) {
        this.window = window;
        this.contentView = contentView;
        onAttachWindow(window, contentView);
    }

    public final void detachWindow() {
        onDetachWindow();
        window = null;
        contentView = null;
    }

    public final H getHost() {
        return host;
    }

    /** Null while no window is attached. */
    public final Window getWindow() {
        return window;
    }

    /** Null while no window is attached. */
    public final View getContentView() {
        return contentView;
    }

    /** The attached window's context, or null while no window is attached. */
    public final Context getContext() {
        return window != null ? window.getContext() : null;
    }

    protected abstract void onAttachWindow(Window window, View contentView);

    protected abstract void onDetachWindow();
}
