package com.valledex.speedmeter.ui.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The selection mark of a language row: clear while the row is not selected, shown once it is.
 */
class TransparentTextview(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        alpha = if (selected) 1f else 0f
    }
}
