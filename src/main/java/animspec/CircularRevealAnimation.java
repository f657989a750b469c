package animspec;

import android.animation.TimeInterpolator;

/**
 * Clips the window to a circle around (centerX, centerY) that shrinks to the radius (enter) or grows
 * back from it (exit).
 */
public class CircularRevealAnimation extends AnimationSpec {
    private final int centerX;
    private final int centerY;
    private final float radius;

    public CircularRevealAnimation(long duration, long startDelay, TimeInterpolator interpolator, Float alpha,
                                   int centerX, int centerY, float radius) {
        super(duration, startDelay, interpolator, alpha);
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public float getRadius() {
        return radius;
    }
}
