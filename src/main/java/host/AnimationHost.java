package host;

/**
 * The owner of an animated window.
 */
public interface AnimationHost {

    /**
     * True to animate the whole window (its decor view, no inset); false to animate only the
     * content view inside the window inset.
     */
    boolean isWindowAnimated();
}
