/*
 * AppCompatImageView subclass whose only constructor is a protected no-argument one, which passes
 * the superclass the value noContext returns. It overrides onDraw and onMeasure.
 */
package com.zenlavo.ads.customview

import android.graphics.Canvas
import androidx.appcompat.widget.AppCompatImageView

class HeaderImageView protected constructor() : AppCompatImageView(noContext()) {

    override fun onDraw(canvas: Canvas) {
        canvas.clipPath(null)
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        MeasureSpec.getSize(widthMeasureSpec)
        MeasureSpec.getSize(heightMeasureSpec)
        throw NullPointerException()
    }

    companion object {
        // Unchecked cast hands the superclass a null context
        @Suppress("UNCHECKED_CAST")
        private fun <T> noContext(): T = null as T
    }
}
