/*
 * Chains two animator listeners to reset a DefaultMeterView. When its animation ends, the kind 0
 * listener starts a new sweep from the angle for speed 180 down to the angle for speed 0 and
 * attaches a kind 1 listener. When that sweep ends, the kind 1 listener sets the speed to zero and
 * runs the callback. Start, repeat and cancel do nothing for either kind.
 */
package app.gauge;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.valledex.speedmeter.ui.customview.meterview.DefaultMeterView;

import kotlin.jvm.functions.Function0;

public final class MeterAnimatorListener implements Animator.AnimatorListener {
    public final int kind;
    public final DefaultMeterView meterView;
    public final Function0 callback;

    public MeterAnimatorListener(DefaultMeterView meterView, Function0 callback, int kind) {
        this.kind = kind;
        this.meterView = meterView;
        this.callback = callback;
    }

    private final void drawTicks(Animator animation) {
    }

    private final void fadeIn(Animator animation) {
    }

    private final void fadeOut(Animator animation) {
    }

    private final void pulseGlow(Animator animation) {
    }

    private final void resetNeedle(Animator animation) {
    }

    private final void updateSpeedText(Animator animation) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animation) {
        switch (kind) {
            case 0:
                break;
            default:
                break;
        }
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so a cancelled animation still runs this
     * chain and, for kind 1, the callback.
     */
    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        Function0 callback = this.callback;
        DefaultMeterView meterView = this.meterView;
        switch (kind) {
            case 0:
                // swing the needle back to zero, then finish with kind 1
                ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[0]);
                ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
                Integer[] scaleLabels = DefaultMeterView.SCALE_LABELS_30;
                // The empty value list from ofFloat is replaced here with the two angles before
                // start, so the animator never runs without values.
                ofFloat.setFloatValues(meterView.speedToAngle(180.0f), meterView.speedToAngle(0.0f));
                // 0.6f * 1800 gives 1080.0, so the sweep lasts 1080 ms.
                ofFloat.setDuration((long) (0.6f * 1800));
                ofFloat.addUpdateListener(new ViewUpdateListener(meterView, 0));
                // The same view and callback move to the kind 1 listener, so the callback runs
                // only after this second animation ends.
                ofFloat.addListener(new MeterAnimatorListener(meterView, callback, 1));
                ofFloat.start();
                return;
            default:
                // Speed is set to zero before the callback runs, so the callback already sees a
                // speed of zero.
                meterView.setSpeed$app_release(0.0f);
                callback.invoke();
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animation) {
        switch (kind) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animation) {
        switch (kind) {
            case 0:
                break;
            default:
                break;
        }
    }
}
