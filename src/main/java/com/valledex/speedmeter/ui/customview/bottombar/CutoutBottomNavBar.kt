/*
 * A bottom navigation view whose background is a shape drawable with a custom bottom edge built by
 * CutoutEdgeTreatment. init reads styled attributes for item horizontal translation and minimum
 * height, registers an insets listener, takes solidColor as the starting tint and forces labelled
 * items. Each public setter stores one geometry or colour value and then calls updateShape.
 * updateShape rebuilds the edge from all current fields plus the menu size, so setters may run in
 * any order, but every call triggers a full rebuild.
 */
package com.valledex.speedmeter.ui.customview.bottombar

import android.content.Context
import android.util.AttributeSet
import attrs.StyleableAttributes
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.internal.l_2
import drawable.NativeAdFailureListener
import insets.InsetsListener
import shape.CutoutEdgeTreatment

class CutoutBottomNavBar(context: Context, attrs: AttributeSet?) : BottomNavigationView(
    context, attrs
) {
    /**
     * All geometry fields start at 0 until their setter runs.
     */
    private var fabMenuIndex = 0
    private var fabDiameter = 0f
    private var fabMargin = 0f
    private var roundedCornerRadius = 0f
    private var cradleVerticalOffset = 0f
    private var topCornersRadius = 0f
    /**
     * One drawable instance is reused; each updateShape replaces its tint and shape model.
     */
    private val shapeDrawable = NativeAdFailureListener()
    private var backgroundColor = 0

    init {
        // 2130968710 is the default style attribute, 2131952403 the default style resource
        l_2.a(
            context,
            attrs,
            2130968710,
            2131952403
        )
        l_2.b(
            context,
            attrs,
            StyleableAttributes.cutoutBottomNavBar,
            2130968710,
            2131952403
        )
        // Read with the same default attribute and style as above; index 1 defaults to true, and
        // index 0 changes minimumHeight only when set.
        val theme = context.obtainStyledAttributes(
            attrs,
            StyleableAttributes.cutoutBottomNavBar,
            2130968710,
            2131952403
        )
        isItemHorizontalTranslationEnabled = theme.getBoolean(
            1,
            true
        )
        if (theme.hasValue(0)) {
            minimumHeight = theme.getDimensionPixelSize(0, 0)
        }
        // Must follow the last read from the typed array.
        theme.recycle()
        l_2.d(this, InsetsListener())
        backgroundColor = solidColor
        labelVisibilityMode = LABEL_VISIBILITY_LABELED
    }

    // Rebuilds the background shape with the FAB cutout edge treatment
    private fun updateShape() {
        // menu.size() is read only here, so menu items added later take effect on the next setter
        // call.
        val edge = CutoutEdgeTreatment(
            menu.size(),
            fabMenuIndex,
            fabMargin,
            roundedCornerRadius,
            cradleVerticalOffset,
            topCornersRadius
        )
        // The diameter is passed through shiftOffset, not the constructor.
        edge.shiftOffset = fabDiameter
        val drawable = shapeDrawable
        drawable.setTint(backgroundColor)
        // toBuilder keeps the rest of the existing shape model; only the bottom edge is replaced.
        val builder =
            drawable.shapeState.shapeAppearanceModel.toBuilder()
        builder.bottomEdge = edge
        drawable.setShapeAppearanceModel(builder.build())
        background = drawable
    }

    fun setFabMenuIndex(index: Int) {
        fabMenuIndex = index
        updateShape()
    }

    fun setFabDiameter(diameter: Float) {
        fabDiameter = diameter
        updateShape()
    }

    fun setFabMargin(margin: Float) {
        fabMargin = margin
        updateShape()
    }

    fun setRoundedCornerRadius(radius: Float) {
        roundedCornerRadius = radius
        updateShape()
    }

    fun setCradleVerticalOffset(offset: Float) {
        cradleVerticalOffset = offset
        updateShape()
    }

    fun setDrawableBackgroundColor(color: Int) {
        backgroundColor = color
        updateShape()
    }

    fun setTopCornersRadius(topCornersRadius: Float) {
        this.topCornersRadius = topCornersRadius
        updateShape()
    }
}
