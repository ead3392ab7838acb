package util

/**
 * The screen density, read once from the display metrics by the views that need it (BezierView);
 * 0 until then.
 */
object DensityCache {
    var density = 0f
}
