/*
 * Hosts the tick ruler drawn by HorizontalIndicatorView in a horizontal scroll container and turns
 * the scroll offset into a value from 20 to 300. Each scroll change is passed to the ruler so it
 * can place its marker, then converted and reported to the listener. setIndicatorValue goes the
 * other way, from a value to an offset. Until the ruler has a width, both directions fall back to
 * 20 or to offset 0.
 */
package com.valledex.speedmeter.ui.customview.horizontalpicker

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import app.ui.binding.HorizontalIndicatorBinding
import listener.IndicatorChangedListener
import ui.binding.ViewProvider
import kotlin.math.roundToInt

internal class HorizontalIndicatorScrollView(
    context: Context,
    attributeSet: AttributeSet
) : HorizontalScrollView(context, attributeSet) {

    /**
     * Must be declared before the delegated property below, because property initializers run in
     * order and the delegate reads this Lazy when it is set up.
     */
    private val bindingLazy = lazy { ViewProvider(context, 2).invoke() as HorizontalIndicatorBinding }

    private var indicatorChangedListener: IndicatorChangedListener? = null
    private var touching = false
    private var pendingIndicatorValue = 0
    private var scrollScheduled = false

    /**
     * Recomputes the same clamped value 10 ms after a scroll and clears scrollScheduled, so the
     * next scroll can post it again.
     */
    private val scrollUpdateRunnable = Runnable {
        val indicator = horizontalIndicatorBinding.indicator
        pendingIndicatorValue =
            ((scrollX / (indicator.strokeWidth + indicator.tickSpacing)).roundToInt() + 20).coerceIn(20, 300)

        scrollScheduled = false
    }

    private val horizontalIndicatorBinding: HorizontalIndicatorBinding by bindingLazy

    init {
        addView(horizontalIndicatorBinding.root)
        isHorizontalScrollBarEnabled = false
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        val scrollPosition = l.toFloat()
        horizontalIndicatorBinding.indicator.setScrollX(scrollPosition)

        // Indicator value in the range 20..300, derived from the scroll position
        val indicator = horizontalIndicatorBinding.indicator
        var indicatorValue = 20
        // With a 2 dp stroke and 8 dp spacing at density 2, one step is 20 px. So scrollX 400
        // gives 400 / 20 = 20, plus 20 = 40.
        if (indicator.width != 0) {
            indicatorValue =
                ((scrollPosition / (indicator.strokeWidth + indicator.tickSpacing)).roundToInt() + 20).coerceIn(20, 300)
        }

        indicatorChangedListener?.onIndicatorValueChanged(indicatorValue)

        // Keeps at most one delayed update pending.
        if (!scrollScheduled) {
            postDelayed(scrollUpdateRunnable, 10L)
            scrollScheduled = true
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> touching = true
            MotionEvent.ACTION_UP -> touching = false
        }
        return super.onTouchEvent(ev)
    }

    internal fun setIndicatorChangedListener(listener: IndicatorChangedListener) {
        indicatorChangedListener = listener
    }

    /**
     * Inverse of the mapping in onScrollChanged: value 40 at 20 px per step gives (40 - 20) * 20 =
     * 400 px. scrollTo then fires onScrollChanged, which reports the value whenever the offset
     * changes.
     */
    internal fun setIndicatorValue(defaultIndicatorValue: Int) {
        horizontalIndicatorBinding.indicator.setDefaultIndicatorValue(defaultIndicatorValue)

        val indicator = horizontalIndicatorBinding.indicator
        val indicatorWidth = if (indicator.width == 0) 0 else
            (defaultIndicatorValue.minus(20) * (indicator.strokeWidth + indicator.tickSpacing)).toInt()
        scrollTo(indicatorWidth, 0)
    }

}
