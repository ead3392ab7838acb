/*
 * Draws an optional drawable behind the text. It is fitted to the padded width at its own aspect
 * ratio and centred vertically, or stretched to the padded height when it would not fit.
 */
package com.valledex.speedmeter.ui.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

internal class DrawableBackgroundTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs) {
    private var themedDrawable: Drawable? = null
    override fun onDraw(canvas: Canvas) {
        themedDrawable?.apply {
            val aspectRatio =
                intrinsicWidth.toFloat() / intrinsicHeight
            // Example: a 200x100 drawable gives a ratio of 2; in a view 300 wide and 250 high,
            // autoHeight is 150 and topPadding is 50, so the drawable spans 150 px starting 50 px
            // below paddingTop.
            val autoHeight = width / aspectRatio
            val topPadding =
                if (autoHeight < height) ((height - autoHeight) / 2).toInt() else 0
            setBounds(
                paddingLeft,
                if (topPadding > 0) paddingTop + topPadding else paddingTop,
                width - paddingRight,
                if (topPadding > 0) (paddingTop + topPadding + autoHeight).toInt() else height - paddingBottom
            )
        }

        // Drawn before super.onDraw, so the text is painted on top of the drawable.
        if (themedDrawable != null) (themedDrawable as Drawable).draw(canvas)

        super.onDraw(canvas)
    }

    internal fun setThemedDrawable(themedDrawable: Drawable?) {
        this.themedDrawable = themedDrawable
        // Triggers a redraw so the new drawable appears without any other change.
        invalidate()
    }
}
