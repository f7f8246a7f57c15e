package vn.dallalio.visualsupportforautism.animation;

import android.view.View;

/**
 * Animations of the home buttons, the timer's floating buttons and the alarm screen.
 */
public interface IAnimationContract {

    /** Entrance of a home button: it fades and grows into place. */
    void applyAnimation(View view);

    /** The floating menu pops in. */
    void setFabMenu(View fabMenu);

    /** The action button spins into place. */
    void setActionButton(View actionButton);

    /** The view keeps beating, one beat per duration, the first after delay ms. */
    void pulse(View view, int duration, int delay);

    /** The view spins in from startAngle to upright while it slides from fromX to toX (px). */
    void animate(View view, int duration, int startAngle, float fromX, float toX);
}
