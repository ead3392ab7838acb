/*
 * Starts a follow-up themesView.animateTo when an animation ends, but only if animated was true at
 * construction; the other callbacks are empty.
 */
package app.gauge;

import android.animation.Animator;

import com.valledex.speedmeter.ui.customview.meterview.ThemesView;

public final class ThemesAnimationListener implements Animator.AnimatorListener {
    public final boolean animated;
    public final ThemesView themesView;
    /**
     * The center coordinates are captured once, so the follow-up uses the point given at
     * construction, not a recomputed one.
     */
    public final float centerX;
    public final float centerY;

    public ThemesAnimationListener(boolean animated, ThemesView themesView, float centerX, float centerY) {
        this.animated = animated;
        this.themesView = themesView;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animation) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animation) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        boolean animated = this.animated;
        // Android also calls onAnimationEnd after a cancel, so a cancelled animation still starts
        // the follow-up, which passes false as its third argument.
        if (animated) {
            int i = ThemesView.ZERO;
            themesView.animateTo(centerX, centerY, false);
        }
    }
}
