package animspec;

import android.animation.TimeInterpolator;

/**
 * Fades the view between full opacity and the alpha (nothing runs when alpha is null).
 */
public class FadeAnimation extends AnimationSpec {
    public FadeAnimation(long duration, long startDelay, TimeInterpolator interpolator, Float alpha) {
        super(duration, startDelay, interpolator, alpha);
    }
}
