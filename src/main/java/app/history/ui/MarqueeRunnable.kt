package app.history.ui

/**
 * The marquee steps of a track row's title. Kind 0 resumes scrolling where a touch stopped it, 1
 * returns to the start after a finished scroll, 2 starts scrolling when the title is wider than
 * its viewport, and 3 measures the title and schedules kind 2.
 */
class MarqueeRunnable(private val holder: ScrollingViewHolder, private val kind: Int) : Runnable {
    override fun run() {
        val scrollView = holder.binding.scrollView
        when (kind) {
            0 -> holder.startScroll(scrollView.scrollX)
            1 -> {
                scrollView.scrollTo(0, 0)
                holder.handler.postDelayed(holder.checkWidth, holder.restartDelay)
            }
            2 -> if (holder.contentWidth > holder.viewWidth) holder.startScroll(0)
            else -> {
                holder.handler.removeCallbacks(holder.checkWidth)
                holder.scrollAnimator?.cancel()
                scrollView.scrollTo(0, 0)
                val titleWidth = holder.binding.titleEnd.width
                if (titleWidth > scrollView.width) {
                    holder.contentWidth = titleWidth
                    holder.viewWidth = scrollView.width
                    holder.handler.postDelayed(holder.checkWidth, 1000L)
                }
            }
        }
    }
}
