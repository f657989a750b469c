package animspec;

import android.animation.TimeInterpolator;

/**
 * Timing of an animation, and the alpha to animate to (or from, when reversed); a null alpha leaves
 * the alpha alone. Subclasses say what kind of animation runs.
 */
public abstract class AnimationSpec {
    private final long duration;
    private final long startDelay;
    private final TimeInterpolator interpolator;
    private final Float alpha;

    /** interpolator may be null (linear). */
    protected AnimationSpec(long duration, long startDelay, TimeInterpolator interpolator, Float alpha) {
        this.duration = duration;
        this.startDelay = startDelay;
        this.interpolator = interpolator;
        this.alpha = alpha;
    }

    /** In milliseconds. */
    public long getDuration() {
        return duration;
    }

    /** In milliseconds. */
    public long getStartDelay() {
        return startDelay;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public Float getAlpha() {
        return alpha;
    }
}
