package app.history.ui

import android.view.MotionEvent
import android.view.View
import app.ui.binding.ItemTrackBinding
/* EasyFloat internals, not part of this app's build:
import android.os.Handler
import android.os.Looper
import android.widget.EditText
import app.dispatch2.DispatchRunnable
import floating.FloatConfigStore
*/

/**
 * One listener class serves three roles chosen by kind. owner and extra are cast differently in
 * each branch, so callers must pass the matching types or a ClassCastException is thrown.
 */
class ItemTouchListener(
    val kind: Int,
    val owner: Any,
    val extra: Any,
) : View.OnTouchListener {
    /**
     * Builds the kind 1 listener, which re-checks widths after a touch on an item root.
     */
    constructor(binding: ItemTrackBinding, holder: ScrollingViewHolder) : this(1, holder, binding)

    override fun onTouch(view: View, event: MotionEvent): Boolean {

        when (kind){
            0 ->{
                val action = event.action
                val holder = owner as ScrollingViewHolder
                val binding = extra as ItemTrackBinding

                // While a finger is down or moving, the marquee is paused and any pending pause,
                // width check or resume is cancelled, so nothing restarts scrolling under the
                // finger.
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    holder.scrollAnimator?.pause()
                    holder.touching = true
                    holder.handler.removeCallbacks(holder.pauseScroll)
                    holder.handler.removeCallbacks(holder.checkWidth)
                    binding.scrollView.removeCallbacks(holder.resumeScroll)
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // Only a gesture that set touching schedules a resume. Clearing the flag stops
                    // a later UP or CANCEL from posting resumeScroll a second time.
                    if (holder.touching) {
                        holder.touching = false
                        binding.scrollView.postDelayed(holder.resumeScroll, holder.restartDelay)
                    }
                }
                // Returns false so the scroll view still handles the drag itself.
                return false
            }

            1 ->{
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    val binding = extra as ItemTrackBinding
                    // The width is re-recorded only when it changed since last time and the title
                    // is still wider than the viewport, so there is something to scroll.
                    if (binding.scrollView.width != (owner as ScrollingViewHolder).viewWidth && binding.titleEnd.width > binding.scrollView.width) {
                        owner.contentWidth = binding.titleEnd.width
                        owner.viewWidth = binding.scrollView.width
                        owner.handler.postDelayed(owner.checkWidth, 1000L)
                    }
                }
                return false
            }
            else ->{
                /* EasyFloat internals, not part of this app's build:
                // In this branch owner must be an EditText and extra the String key looked up in
                // FloatConfigStore.
                val text = this.owner as EditText
                if (event.action == MotionEvent.ACTION_DOWN) {
                    val floatingView = FloatConfigStore.holderFor(this.extra as String)
                    if (floatingView != null) {
                        floatingView.params.flags = 32
                        // Changing params alone has no effect on screen; updateViewLayout pushes
                        // the new flags to the window.
                        floatingView.windowManager.updateViewLayout(floatingView.view, floatingView.params)
                    }
                    // Posted 100 ms later on the main looper instead of run inline, so it happens
                    // after this touch event has been delivered.
                    Handler(Looper.getMainLooper()).postDelayed(
                        DispatchRunnable(
                            text,
                            16
                        ), 100L
                    )
                }
                */
                return false
            }
        }
    }
}
