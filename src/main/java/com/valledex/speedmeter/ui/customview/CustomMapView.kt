/*
 * Keeps touch gestures for the map inside a scrolling parent. On each down and move event it asks
 * its parent not to intercept, so drags pan the map instead of scrolling the container, and then
 * it dispatches the event normally.
 */
package com.valledex.speedmeter.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.gms.maps.MapView

class CustomMapView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet
) : MapView(context, attributeSet) {

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Request parent to not intercept the touch event
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                // Request parent to not intercept the touch event
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        // Other actions, such as up and cancel, pass through without changing the parent's
        // intercept flag.
        return super.dispatchTouchEvent(event)
    }
}
