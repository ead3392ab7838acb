/*
 * Global-layout listener that caps the title text's width so it fits beside the end view within
 * the title row.
 */
package app.track;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.ui.binding.TrackRecordBinding;

public final class ViewWidthAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {

    public final TrackRecordBinding binding;

    public ViewWidthAdjuster(TrackRecordBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onGlobalLayout() {
        // Use 'this.binding' to explicitly reference the binding instance
        if (this.binding.titleText.isLaidOut()) {
            // Access 'binding' within the object
            View view = this.binding.titleRow;

            // Calculate maxWidth for the main text view
            int parentWidth = view.getWidth() - view.getPaddingStart() - view.getPaddingEnd();

            // Example: a 400 px row with 16 px padding on each side leaves 368. A 100 px end view
            // leaves 268, and an 8 px start margin makes maxWidth 260.
            int startViewWidth = parentWidth - this.binding.titleEndView.getWidth();
            // Layout params without margins count as a 0 margin.
            int endViewStartMargin = this.binding.titleEndView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                    ? ((ViewGroup.MarginLayoutParams) this.binding.titleEndView.getLayoutParams()).getMarginStart()
                    : 0;
            int maxWidth = startViewWidth - endViewStartMargin;

            // Only ever shrinks the title. A title already narrower than maxWidth is left alone,
            // and the width is never widened again later.
            if (this.binding.titleText.getWidth() > maxWidth) {
                // Adjust width of main text view
                this.binding.titleText.getLayoutParams().width = maxWidth;
                this.binding.titleText.requestLayout();
            }
        }
    }
}
