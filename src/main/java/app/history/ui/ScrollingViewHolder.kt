/*
 * Holds one track row and scrolls its title area sideways with an ObjectAnimator on the scroll
 * view's scrollX. ItemTouchListener pauses scrollAnimator, sets touching, cancels pending
 * pauseScroll and checkWidth, and reposts resumeScroll after restartDelay. contentWidth and
 * viewWidth are filled in by that listener and bound the scroll range.
 */
package app.history.ui

import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView
import app.ui.RatingAnimationListener
import app.ui.dpToPx
import app.ui.binding.ItemTrackBinding

class ScrollingViewHolder(val adapter: TrackAdapter, val binding: ItemTrackBinding) : RecyclerView.ViewHolder(binding.root) {
    val handler = Handler(Looper.getMainLooper())
    var scrollAnimator: ObjectAnimator? = null
    var touching = false
    var contentWidth = 0
    var viewWidth = 0
    val restartDelay = 3000L
    val resumeScroll = MarqueeRunnable(this, 0)
    val pauseScroll = MarqueeRunnable(this, 1)
    val checkWidth = MarqueeRunnable(this, 2)

    init {
        binding.scrollView.addOnLayoutChangeListener(LayoutChangeListener(binding, this))
    }

    fun startScroll(scrollX: Int) {
        binding.scrollView.isHorizontalFadingEdgeEnabled = true
        val context = binding.root.context
        val id = context.dpToPx(5f).toInt()
        binding.scrollView.setFadingEdgeLength(id)
        val endX = contentWidth - viewWidth
        ObjectAnimator.ofInt(binding.scrollView, "scrollX", scrollX, endX).apply {
            interpolator = LinearInterpolator()

            // Ten milliseconds per pixel: with contentWidth 500, viewWidth 300 and scrollX 0, endX
            // is 200 and the run lasts 2000 ms, so speed stays the same from any start offset.
            duration =  (endX - scrollX) * 10L
            addListener(RatingAnimationListener(this@ScrollingViewHolder, 3))
            start()
            scrollAnimator = this
        }
    }
}
