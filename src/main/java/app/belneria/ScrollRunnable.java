/*
 * Scrolls the alert screen's scroll view to the bottom, either directly or one step later through
 * the view's message queue. Kinds 0, 1 and 2 post a new ScrollRunnable of kind 5, 4 and 3
 * respectively, and each of those calls fullScroll(FOCUS_DOWN). Negative kinds also fall to the
 * default branch and scroll at once.
 */
package app.belneria;

import android.view.View;

import app.ui.binding.BelneRiaBinding;

import com.valledex.speedmeter.ui.component.belneria.BelneRiaActivity;

public final class ScrollRunnable implements Runnable {
    public final int kind;
    public final BelneRiaBinding binding;

    public ScrollRunnable(BelneRiaBinding trafficalertbinding, int i) {
        this.kind = i;
        this.binding = trafficalertbinding;
    }

    // Kinds 0-2 post a follow-up runnable; kinds 3 and above scroll to the bottom
    @Override
    public final void run() {
        BelneRiaBinding trafficalertbinding = this.binding;
        switch (this.kind) {
            case 0:
                int i = BelneRiaActivity.DEFAULT_REQUEST_CODE;
                // post() queues the follow-up on the view's thread, so the scroll runs in a later
                // turn of the queue rather than inside this call.
                trafficalertbinding.scrollView.post(new ScrollRunnable(trafficalertbinding, 5));
                return;
            case 1:
                int i2 = BelneRiaActivity.DEFAULT_REQUEST_CODE;
                trafficalertbinding.scrollView.post(new ScrollRunnable(trafficalertbinding, 4));
                return;
            case 2:
                int i3 = BelneRiaActivity.DEFAULT_REQUEST_CODE;
                trafficalertbinding.scrollView.post(new ScrollRunnable(trafficalertbinding, 3));
                return;
            case 3:
                int i4 = BelneRiaActivity.DEFAULT_REQUEST_CODE;
                // FOCUS_DOWN moves to the bottom of the content; cases 3, 4 and the default all do
                // the same thing.
                trafficalertbinding.scrollView.fullScroll(View.FOCUS_DOWN);
                return;
            case 4:
                int i5 = BelneRiaActivity.DEFAULT_REQUEST_CODE;
                trafficalertbinding.scrollView.fullScroll(View.FOCUS_DOWN);
                return;
            // Kind 5 and every kind outside 0 to 4 reach this branch.
            default:
                int i6 = BelneRiaActivity.DEFAULT_REQUEST_CODE;
                trafficalertbinding.scrollView.fullScroll(View.FOCUS_DOWN);
                return;
        }
    }
}
