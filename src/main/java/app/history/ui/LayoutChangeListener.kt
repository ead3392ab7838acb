package app.history.ui

import android.view.View
import app.ui.binding.ItemTrackBinding

/**
 * Re-measures a track row's title marquee whenever the scroll view's width changes.
 */
class LayoutChangeListener(private val binding: ItemTrackBinding, private val holder: ScrollingViewHolder) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        if (right - left != oldRight - oldLeft) {
            binding.scrollView.post(MarqueeRunnable(holder, 3))
        }
    }
}
