/*
 * Collects view and context helpers: dp-to-pixel conversion, visibility and margin setters,
 * keyboard hiding, accent stripping, theme colour lookup, text gradients, a speed-versus-limit
 * label, and a bitmap snapshot of a layout that may hold a Google map. They are top-level
 * functions and share no state. The JvmName annotation exposes them to Java as static methods of
 * ViewUtils.
 */
@file:JvmName("ViewUtils")

package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.color.MaterialColors
import com.valledex.speedmeter.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import java.text.Normalizer
import java.util.regex.Pattern

/**
 * Scales by the screen density, so 12 dp at density 2.75 gives 33.0 px; the result stays a Float
 * and callers choose how to round it.
 */
fun Context.dpToPx(dp: Float): Float {
    return resources.displayMetrics.density * dp
}

fun View.dpToPx(dp: Float): Float {
    return this.resources.displayMetrics.density * dp
}

/**
 * Draws rootLayout into a new ARGB_8888 bitmap on a white background with viewsToHide made
 * invisible, then hands the result to callback. When the layout holds a mapView and googleMap is
 * given, the bitmap and canvas go to GoogleMap.snapshot through MultiListener instead of going
 * straight to callback.
 */
fun captureSnapshot(
    rootLayout: ConstraintLayout,
    viewsToHide: Array<View>,
    googleMap: GoogleMap?,
    callback: (Bitmap) -> Unit
) {
    // Hidden views get their original visibility back once the bitmap is drawn
    val visibilityBackup = viewsToHide.associateWith { it.getVisibility() }
    for (view in viewsToHide) {
        view.setInvisible()
    }
    // A layout with zero width or height is first measured unconstrained and laid out at its
    // measured size, because createBitmap rejects a zero dimension.
    if (rootLayout.width == 0 || rootLayout.height == 0) {
        rootLayout.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        rootLayout.layout(0, 0, rootLayout.measuredWidth, rootLayout.measuredHeight)
    }
    val bitmap = Bitmap.createBitmap(
        rootLayout.width,
        rootLayout.height,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    // The white fill shows through any transparent parts of the layout drawn on top of it.
    canvas.drawColor(ContextCompat.getColor(rootLayout.context, R.color.white))
    rootLayout.draw(canvas)
    val mapView: MapView? = rootLayout.findViewById(R.id.mapView)
    if (mapView != null && googleMap != null) {
        googleMap.snapshot(MultiListener(callback, bitmap, mapView, canvas, 0))
    } else {
        callback.invoke(bitmap)
    }
    for ((view, visibility) in visibilityBackup) {
        view.setVisibility(visibility)
    }
}

fun hideKeyboard(editText: EditText, context: Context) {
    val imm = context.getSystemService("input_method") as InputMethodManager
    imm.hideSoftInputFromWindow(editText.windowToken, 0)
    editText.clearFocus()
}

/**
 * Adds to the existing top margin, so 16 plus 8 gives 24, whereas setTopMargin replaces it;
 * reassigning layoutParams makes the view apply the change.
 */
fun addTopMargin(imageView: ImageView, extraMargin: Int) {
    val layoutParams = imageView.layoutParams as ViewGroup.MarginLayoutParams
    layoutParams.topMargin += extraMargin
    imageView.layoutParams = layoutParams
}

/**
 * NFD splits letters such as á into a base letter and a combining mark, and the regex strips those
 * marks. đ and Đ have no decomposition, so they are mapped to d directly before lowercasing and
 * trimming; for example, " Đà Nẵng" becomes "da nang".
 */
fun removeAccents(input: String): String {
    val normalized = Normalizer.normalize(input, Normalizer.Form.NFD)
    val withoutAccents = Pattern.compile("\\p{InCombiningDiacriticalMarks}+").matcher(normalized).replaceAll("")
    return withoutAccents.replace('đ', 'd').replace('Đ', 'd').lowercase().trim()
}

/**
 * Posts a GradientTextRunnable to the view's message queue, so the update runs later rather than
 * during this call.
 */
fun TextView.postTextUpdate(targetTextRes: Int, initialTextRes: Int) {
    this.post(GradientTextRunnable(this, targetTextRes, initialTextRes))
}

fun View.setTopMargin(topMargin: Int) {
    val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
    layoutParams.topMargin = topMargin
    this.layoutParams = layoutParams
}

fun styleSpeedDifference(textView: TextView, speed: Int, speedLimit: Int) {
    // diff is speed minus limit: 1 to 2, 3 to 4, and 5 or more each pick another label and colour,
    // while 0 or below keeps the first pair set below. For example, speed 53 with limit 50 gives
    // diff 3 and goodTxt.
    val diff = speed - speedLimit
    var color = Color.parseColor("#F44B4B")
    var message = textView.context.getString(R.string.tooHightTxt)
    if (diff in 1..2) {
        color = Color.parseColor("#F39155")
        message = textView.context.getString(R.string.lowTxt)
    } else if (diff in 3..4) {
        color = Color.parseColor("#8FF15E")
        message = textView.context.getString(R.string.goodTxt)
    } else if (diff in 5..Int.MAX_VALUE) {
        color = Color.parseColor("#5EE0F1")
        message = textView.context.getString(R.string.veryGoodTxt)
    }
    textView.text = textView.context.getString(R.string.youAreText, message)
    textView.setTextColor(color)
    // mutate gives this drawable its own state, so the tint does not reach other users of the same
    // icon resource.
    val icon = ContextCompat.getDrawable(textView.context, R.drawable.icCar)?.mutate()
    if (icon != null) {
        icon.setTint(color)
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
    }
}

fun View.setGone() {
    this.setVisibility(8)
}

fun View.setInvisible() {
    this.setVisibility(4)
}

fun View.setVisible() {
    this.setVisibility(0)
}

/**
 * The colour that [attr] has in the style [style], whatever theme this context has; [default]
 * when the style leaves it unset.
 */
fun Context.styledColor(style: Int, attr: Int, default: Int = Color.WHITE): Int =
    MaterialColors.getColor(ContextThemeWrapper(this, style), attr, default)

/**
 * The colour that [attr] has in the style of [themeColor], whatever theme this context has.
 */
fun Context.themedColor(themeColor: ThemeColor, attr: Int): Int {
    // The when is used as an expression, so it must cover every ThemeColor; a new enum value will
    // not compile until it is given a style here.
    val style = when (themeColor) {
        ThemeColor.BRIGHT_LIME -> R.style.ThemeBrightLime
        ThemeColor.SPRING_GREEN -> R.style.ThemeSpringGreen
        ThemeColor.ORANGE -> R.style.ThemeOrange
        ThemeColor.PINK -> R.style.ThemePink
        ThemeColor.PURPLE -> R.style.ThemePurple
        ThemeColor.CYAN -> R.style.ThemeCyan
        ThemeColor.WHITE -> R.style.ThemeWhite
    }
    return styledColor(style, attr)
}

/**
 * Paints the text with a left-to-right gradient from [startColor] to [endColor].
 */
fun TextView.setGradientColors(startColor: Int, endColor: Int) {
    // The gradient spans the text width at call time; if the text later becomes longer, CLAMP
    // extends the end colour past that width.
    val width = paint.measureText(text.toString())
    paint.shader = LinearGradient(0f, 0f, width, 0f, startColor, endColor, Shader.TileMode.CLAMP)
    invalidate()
}
