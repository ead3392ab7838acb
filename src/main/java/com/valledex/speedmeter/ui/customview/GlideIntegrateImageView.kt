package com.valledex.speedmeter.ui.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/**
 * An image view that loads its android:src through Glide, so large images are decoded at the
 * view's size.
 */
class GlideIntegrateImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private val sourceRes = attrs?.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0) ?: 0

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (sourceRes != 0) {
            Glide.with(this).load(sourceRes).into(this)
        }
    }
}
