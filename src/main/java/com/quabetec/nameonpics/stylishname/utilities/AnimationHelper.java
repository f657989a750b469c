package com.quabetec.nameonpics.stylishname.utilities;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides panels in from below and out downwards.
 */
public class AnimationHelper {
    private static final long DURATION = 300;

    /**
     * The activity is not needed: each view animates itself.
     */
    public AnimationHelper(Activity activity) {
    }

    /**
     * Makes the view visible and slides it up by its own height into place.
     */
    public void showWithSlideUp(View view) {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(slide(1f, 0f));
    }

    /**
     * Slides the view down by its own height, then sets it GONE.
     */
    public void slideOutAndHide(View view) {
        Animation out = slide(0f, 1f);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(out);
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
