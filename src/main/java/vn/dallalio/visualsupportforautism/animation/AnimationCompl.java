/*
 * Implements the animation contract with two kinds of animation. One-shots first set the view to a
 * start value and then run a ViewPropertyAnimator to the end value, so a repeat call replays from
 * the start. ObjectAnimator loops (pulse, animateStar) repeat until cancelled, and they are not
 * returned to the caller.
 */
package vn.dallalio.visualsupportforautism.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

public class AnimationCompl implements IAnimationContract {

    @Override
    public void applyAnimation(View view) {
        view.setAlpha(0f);
        view.setScaleX(0.6f);
        view.setScaleY(0.6f);
        // Starting at 60% size and fully transparent makes every call replay the same entrance,
        // even on a view that is already visible.
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(600).start();
    }

    @Override
    public void setFabMenu(View fabMenu) {
        animateView(fabMenu, 500, 0f, 1f);
    }

    @Override
    public void setActionButton(View actionButton) {
        actionButton.setRotation(-180f);
        actionButton.animate().rotation(0f).setDuration(500).start();
    }

    @Override
    public void pulse(View view, int duration, int delay) {
        ObjectAnimator beat = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.08f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.08f));
        // With REVERSE, each half of a beat either goes up or comes back, so one full beat takes
        // about duration. A duration of 1001 gives halves of 500 ms by integer division.
        beat.setDuration(duration / 2);
        beat.setStartDelay(delay);
        beat.setRepeatCount(ValueAnimator.INFINITE);
        beat.setRepeatMode(ValueAnimator.REVERSE);
        beat.start();
    }

    @Override
    public void animate(View view, int duration, int startAngle, float fromX, float toX) {
        view.setRotation(startAngle);
        view.setTranslationX(fromX);
        view.animate().rotation(0f).translationX(toX).setDuration(duration).start();
    }

    /** The star twinkles between the two alphas for ever. */
    public static void animateStar(View view, int duration, float fromAlpha, int toAlpha) {
        // toAlpha is an int widened to float. With REVERSE, one round trip takes twice duration.
        ObjectAnimator twinkle = ObjectAnimator.ofFloat(view, View.ALPHA, fromAlpha, toAlpha);
        twinkle.setDuration(duration);
        twinkle.setRepeatCount(ValueAnimator.INFINITE);
        twinkle.setRepeatMode(ValueAnimator.REVERSE);
        twinkle.start();
    }

    /** The award grows from one scale to the other while it turns once. */
    public static void animateAward(View view, int duration, float fromScale, float toScale) {
        view.setScaleX(fromScale);
        view.setScaleY(fromScale);
        view.setRotation(0f);
        // Rotation is reset to 0 above, so the view ends at 360 after exactly one turn, whatever
        // its earlier rotation was.
        view.animate().scaleX(toScale).scaleY(toScale).rotation(360f).setDuration(duration).start();
    }

    /** The view grows from one scale to the other. */
    public static void animateView(View view, int duration, float fromScale, float toScale) {
        view.setScaleX(fromScale);
        view.setScaleY(fromScale);
        view.animate().scaleX(toScale).scaleY(toScale).setDuration(duration).start();
    }

    public static void fade(View view, int duration, float fromAlpha, float toAlpha) {
        view.setAlpha(fromAlpha);
        view.animate().alpha(toAlpha).setDuration(duration).start();
    }
}
