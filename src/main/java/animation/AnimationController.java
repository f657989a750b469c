/*
 * Runs enter and exit animations on a host window's content view, or on the whole decor view when
 * the host asks for window animation. The two start methods choose a builder by the runtime type
 * of the spec: a fade on alpha, a ViewPropertyAnimator aimed at position, size and alpha targets,
 * or a circular reveal on the decor view, optionally joined by a fade. Every builder takes its
 * length from computeDuration, which scales the spec duration against any running view animation
 * and cancels that animation. The animating flag is shared by the start methods: enter sets it and
 * refuses while it is set, and exit clears it.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.animation.AnimationUtils;

import animspec.AnimationSpec;
import animspec.CircularRevealAnimation;
import animspec.FadeAnimation;
import animspec.PropertyAnimation;
import host.AnimationHost;
import res.DimensionConstants;

public class AnimationController extends AnimationBase<AnimationHost> {
    private AnimationSpec enterAnimation;
    private AnimationSpec exitAnimation;
    private AnimationSpec backgroundAnimation;
    /**
     * Raised by startEnterAnimation right after its first check and cleared only by
     * startExitAnimation, so a second enter call returns false until an exit call has run.
     */
    private boolean animating;

    /**
     * Wraps nextListener so the view is set to GONE when the animation ends, before the wrapped
     * onAnimationEnd runs; the other three callbacks are only forwarded. A null nextListener is
     * allowed, and the callbacks then do nothing beyond that.
     */
    private Animator.AnimatorListener createEndVisibilityListener(
            final View view,
            final Animator.AnimatorListener nextListener) {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                if (nextListener != null) {
                    nextListener.onAnimationCancel(animator);
                }

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
                if (nextListener != null) {
                    nextListener.onAnimationEnd(animator);
                }

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                if (nextListener != null) {
                    nextListener.onAnimationRepeat(animator);
                }

            }

            @Override
            public void onAnimationStart(Animator animator) {
                if (nextListener != null) {
                    nextListener.onAnimationStart(animator);
                }

            }
        };
    }

    /**
     * Points the animator at the spec's target values and leaves the view's current values as the
     * start, so the enter animation moves the content from where it is to the spec's state. Spec x
     * and y are in the same coordinates as getLeft and getTop and become translations. Example:
     * left 16, inset 16 and spec x 100 give tx = 100 - 16 - 16 = 68.
     */
    private void applyInitialState(final View rootContent,
                                   final PropertyAnimation animationSpec,
                                   final ViewPropertyAnimator animator) {
        // The content is inset inside the window unless the whole window is animated.
        final int windowInset = getHost().isWindowAnimated() ? 0 : getContext().getResources().getDimensionPixelSize(DimensionConstants.windowInset);

        float tx = (animationSpec.getX() != null)
                ? ((float)animationSpec.getX().intValue()) - rootContent.getLeft() - windowInset
                : 0f;

        float ty = (animationSpec.getY() != null)
                ? ((float)animationSpec.getY().intValue()) - rootContent.getTop() - windowInset
                : 0f;

        if (animationSpec.getWidth() != null) {
            // Scaling is about the view's pivot, by default its centre, so the width shrink is
            // split evenly on both sides. Example: width 400 and inset 16 give contentWidth 368;
            // spec width 184 gives scaleX 0.5 and takes (368 - 184) / 2 = 92 off tx. The content
            // must be laid out and wider than twice the inset, or the ratio divides by zero or
            // turns negative.
            final int contentWidth = rootContent.getWidth() - windowInset * 2;
            // Compensate the x-position depending on how much the content will shrink.
            tx -= (contentWidth - animationSpec.getWidth().intValue()) / 2f;
            animator.scaleX((float) animationSpec.getWidth() / contentWidth);
        }
        if (animationSpec.getHeight() != null) {
            // Same as the width case on the vertical axis, against getTop and the laid-out height.
            final int contentHeight = rootContent.getHeight() - windowInset * 2;
            // Compensate the y-position depending on how much the content will shrink.
            ty -= (contentHeight - animationSpec.getHeight().intValue()) / 2f;
            animator.scaleY((float) animationSpec.getHeight() / contentHeight);
        }
        if (animationSpec.getAlpha() != null) {
            animator.alpha(animationSpec.getAlpha().floatValue());
        }
        // Translations are set only when non-zero, so an unset or already matching position leaves
        // the current translation as it is rather than animating it to zero.
        if (tx != 0f) {
            animator.translationX(tx);
        }
        if (ty != 0f) {
            animator.translationY(ty);
        }
    }

    /**
     * Mirror of applyInitialState for exit: the same target values are written straight onto the
     * view, so it jumps to the spec's state, and the animator is then aimed back at scale 1, alpha
     * 1 and translation 0. Only properties that the spec sets are touched.
     */
    private void applyFinalState(final View rootContent,
                                 final PropertyAnimation animationSpec,
                                 final ViewPropertyAnimator animator) {
        // The content is inset inside the window unless the whole window is animated.
        final int windowInset = getHost().isWindowAnimated() ? 0 : getContext().getResources().getDimensionPixelSize(DimensionConstants.windowInset);

        float tx = (animationSpec.getX() != null)
                ? ((float)animationSpec.getX().intValue()) - rootContent.getLeft() - windowInset
                : 0f;

        float ty = (animationSpec.getY() != null)
                ? ((float)animationSpec.getY().intValue()) - rootContent.getTop() - windowInset
                : 0f;

        if (animationSpec.getWidth() != null) {
            final int contentWidth = rootContent.getWidth() - windowInset * 2;
            // Compensate the x-position depending on how much the content will shrink.
            tx -= (contentWidth - animationSpec.getWidth().intValue()) / 2f;
            rootContent.setScaleX((float) animationSpec.getWidth() / contentWidth);
            animator.scaleX(1f);
        }
        if (animationSpec.getHeight() != null) {
            final int contentHeight = rootContent.getHeight() - windowInset * 2;
            // Compensate the y-position depending on how much the content will shrink.
            ty -= (contentHeight - animationSpec.getHeight().intValue()) / 2f;
            rootContent.setScaleY((float) animationSpec.getHeight() / contentHeight);
            animator.scaleY(1f);
        }
        if (animationSpec.getAlpha() != null) {
            rootContent.setAlpha(animationSpec.getAlpha().floatValue());
            animator.alpha(1f);
        }
        if (tx != 0f) {
            rootContent.setTranslationX(tx);
            animator.translationX(0);
        }
        if (ty != 0f) {
            rootContent.setTranslationY(ty);
            animator.translationY(0);
        }
    }

    /**
     * The far radius is the distance from the spec centre to the farthest corner of rootContent,
     * so at that end the circle covers the whole content. Example: bounds 0..300 by 0..400 and
     * centre (100, 100) give dw 200, dh 300 and a radius of about 360.6. Forward runs from that
     * radius down to the spec radius, and reverse runs back up. The listener goes only on the
     * reveal; with an alpha, both animators share timing inside an AnimatorSet.
     */
    private Animator createCircularRevealAnimator(final View decorView,
                                                  final View rootContent,
                                                  final CircularRevealAnimation animationSpec,
                                                  final Animator.AnimatorListener listener,
                                                  final boolean reverse) {
        long duration = computeDuration(decorView, animationSpec);

        int dw = Math.max(Math.abs(rootContent.getLeft() - animationSpec.getCenterX()), Math.abs(rootContent.getRight() - animationSpec.getCenterX()));
        int dh = Math.max(Math.abs(rootContent.getTop() - animationSpec.getCenterY()), Math.abs(rootContent.getBottom() - animationSpec.getCenterY()));
        float maxRadius = (float) Math.sqrt(Math.pow(dw, 2) + Math.pow(dh, 2));

        Animator animatorReveal = ViewAnimationUtils.createCircularReveal(decorView,
                animationSpec.getCenterX(),
                animationSpec.getCenterY(),
                reverse ? animationSpec.getRadius() : maxRadius,
                !reverse ? animationSpec.getRadius() : maxRadius);
        animatorReveal.setInterpolator(animationSpec.getInterpolator());
        animatorReveal.setStartDelay(animationSpec.getStartDelay());
        animatorReveal.setDuration(duration);

        if (listener != null) {
            animatorReveal.addListener(listener);
        }

        if (animationSpec.getAlpha() != null) {
            // Alpha follows the radius: forward fades from 1 to the spec alpha, and reverse fades
            // from the spec alpha back to 1.
            Animator animatorFade = ObjectAnimator.ofFloat(decorView, "alpha", reverse
                            ? animationSpec.getAlpha().floatValue() : 1f,
                    !reverse ? animationSpec.getAlpha().floatValue() : 1f);
            animatorFade.setInterpolator(animationSpec.getInterpolator());
            animatorFade.setStartDelay(animationSpec.getStartDelay());
            animatorFade.setDuration(duration);

            AnimatorSet animationSet = new AnimatorSet();
            animationSet.playTogether(animatorReveal, animatorFade);

            return animationSet;
        } else {
            return animatorReveal;
        }
    }

    /**
     * Returns null when the spec has no alpha, and the caller then reports false. The start alpha
     * is written onto the view first, so the fade always begins from a known value. view.animate()
     * returns the view's own ViewPropertyAnimator, so setListener replaces a listener left by an
     * earlier call on the same view.
     */
    private ViewPropertyAnimator createFadeAnimator(final View view,
                                                    final FadeAnimation animationSpec,
                                                    final Animator.AnimatorListener listener,
                                                    final boolean reverse) {
        if (animationSpec.getAlpha() != null) {
            ViewPropertyAnimator animator = view.animate()
                    .setInterpolator(animationSpec.getInterpolator())
                    .setDuration(computeDuration(view, animationSpec))
                    .setStartDelay(animationSpec.getStartDelay())
                    .setListener(listener);

            if (reverse) {
                view.setAlpha(animationSpec.getAlpha().floatValue());
                animator.alpha(1f);
            } else {
                view.setAlpha(1f);
                animator.alpha(animationSpec.getAlpha().floatValue());
            }

            return animator;
        } else {
            return null;
        }
    }

    /**
     * Sets only timing and the listener; the property targets come afterwards from
     * applyInitialState or applyFinalState. Returns null when the spec sets none of x, y, width,
     * height or alpha.
     */
    private ViewPropertyAnimator createPropertyAnimator(final View view,
                                                        final PropertyAnimation animationSpec,
                                                        final Animator.AnimatorListener listener) {
        if (animationSpec.getX() != null
                || animationSpec.getY() != null
                || animationSpec.getWidth() != null
                || animationSpec.getHeight() != null
                || animationSpec.getAlpha() != null) {
            return view.animate()
                    .setInterpolator(animationSpec.getInterpolator())
                    .setDuration(computeDuration(view, animationSpec))
                    .setStartDelay(animationSpec.getStartDelay())
                    .setListener(listener);
        } else {
            return null;
        }
    }

    // Shortens the duration by the part of a running view animation that has already passed.
    private long computeDuration(final View view,
                                 final AnimationSpec animationSpec) {
        // With no running view animation the fraction stays 1 and the spec duration is used
        // unchanged. Example: a spec of 300 ms and a running 400 ms animation started 100 ms ago
        // give 100 / 400 = 0.25, so the result is 75 ms.
        double elapsedFraction = 1.0;

        if (view.getAnimation() != null) {
            // A view animation's start time is on the animation clock (uptime), not wall time.
            elapsedFraction = ((double)(AnimationUtils.currentAnimationTimeMillis()
                    - view.getAnimation().getStartTime()))
                    / view.getAnimation().getDuration();
            // The fraction is read before this cancel, and the running view animation is stopped
            // as a side effect of asking for a duration.
            view.getAnimation().cancel();
        }

        return Math.round(animationSpec.getDuration() * elapsedFraction);
    }

    @Override
    protected final void onAttachWindow(Window activityWindow, View rootView) {
        /* Nothing to do */
    }

    @Override
    protected final void onDetachWindow() {
        /* Nothing to do */
    }

    public final void onSaveState(Bundle state) {
        /* Nothing to do */
    }

    public final void onRestoreState(Bundle state) {
        /* Nothing to do */
    }

    /**
     * Returns true only when an animator was built and started. The flag is raised before the spec
     * and the views are checked, so a call that returns false for a null spec or a missing window
     * still leaves it set. A spec of any other type throws a RuntimeException.
     */
    public final boolean startEnterAnimation(AnimationSpec animationSpec,
                                             Animator.AnimatorListener listener) {
        if (animating) {
            return false;
        }
        animating = true;
        if (animationSpec == null) {
            return false;
        }

        View root = getContentView();
        Window window = getWindow();

        if (root == null || window == null) {
            return false;
        }

        if (getHost().isWindowAnimated()) {
            // Animate the whole window instead of only its content.
            root = window.getDecorView();
        }

        if (animationSpec instanceof FadeAnimation) {
            ViewPropertyAnimator animator = createFadeAnimator(root, (FadeAnimation) animationSpec, listener, false);
            if (animator != null) {
                animator.start();
                return true;
            }
        } else if (animationSpec instanceof PropertyAnimation){
            PropertyAnimation animationParams = (PropertyAnimation) animationSpec;

            // Only this path wraps the listener, so the animated view becomes GONE once the enter
            // animation ends; the fade and reveal paths pass the caller's listener unchanged.
            ViewPropertyAnimator animator = createPropertyAnimator(root, animationParams, createEndVisibilityListener(root, listener));
            if (animator != null) {
                applyInitialState(root, animationParams, animator);

                animator.start();
                return true;
            }
        } else if (animationSpec instanceof CircularRevealAnimation) {
            CircularRevealAnimation animationParams = (CircularRevealAnimation) animationSpec;

            // The reveal always clips the decor view, and root supplies only the bounds for the
            // far radius.
            Animator animator = createCircularRevealAnimator(window.getDecorView(), root, animationParams, listener, false);
            if (animator != null) {
                animator.start();
                return true;
            }
        } else {
            throw new RuntimeException("Unknown type of animation: " + animationSpec.getClass().getSimpleName());
        }

        return false;
    }

    /**
     * Clears the flag first, so even an exit that returns false lets startEnterAnimation run
     * again. Each exit path runs the reverse of its enter path.
     */
    public final boolean startExitAnimation(AnimationSpec animationSpec,
                                            Animator.AnimatorListener listener) {
        animating = false;
        if (animationSpec == null) {
            return false;
        }

        Window window = getWindow();
        View root = getContentView();

        if (root == null || window == null) {
            return false;
        }

        if (getHost().isWindowAnimated()) {
            // Animate the whole window instead of only its content.
            root = window.getDecorView();
        }

        if (animationSpec instanceof FadeAnimation) {
            ViewPropertyAnimator animator = createFadeAnimator(root, (FadeAnimation) animationSpec, listener, true);
            if (animator != null) {
                animator.start();
                return true;
            }
        } else if (animationSpec instanceof PropertyAnimation) {
            PropertyAnimation animationParam = (PropertyAnimation) animationSpec;

            ViewPropertyAnimator animator = createPropertyAnimator(root, animationParam, listener);
            if (animator != null) {
                // The view is snapped to the spec's state before start, so the exit animates from
                // that state back to its untransformed layout.
                applyFinalState(root, animationParam, animator);

                animator.start();
                return true;
            }
        } else if (animationSpec instanceof CircularRevealAnimation) {
            CircularRevealAnimation animationParams = (CircularRevealAnimation)animationSpec;

            Animator animator = createCircularRevealAnimator(window.getDecorView(), root, animationParams, listener, true);
            if (animator != null) {
                animator.start();
                return true;
            }
        } else {
            throw new RuntimeException("Unknown type of animation: " + animationSpec.getClass().getSimpleName());
        }

        return false;
    }

    public AnimationController(AnimationHost host) {
        super(host);
    }

    public final AnimationSpec getBackgroundAnimation() {
        return backgroundAnimation;
    }

    public final AnimationSpec getExitAnimation() {
        return exitAnimation;
    }

    public final AnimationSpec getEnterAnimation() {
        return enterAnimation;
    }
}
