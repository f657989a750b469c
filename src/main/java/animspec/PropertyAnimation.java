package animspec;

import android.animation.TimeInterpolator;

/**
 * Moves and scales the view between its layout and a rectangle in window pixels; a null x, y,
 * width or height leaves that property alone.
 */
public class PropertyAnimation extends AnimationSpec {
    private final Integer x;
    private final Integer y;
    private final Integer width;
    private final Integer height;

    public PropertyAnimation(long duration, long startDelay, TimeInterpolator interpolator, Float alpha,
                             Integer x, Integer y, Integer width, Integer height) {
        super(duration, startDelay, interpolator, alpha);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Integer getX() {
        return x;
    }

    public Integer getY() {
        return y;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }
}
