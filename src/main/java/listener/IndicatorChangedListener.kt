package listener

/**
 * Told the value under the centre line of the horizontal speed picker whenever it scrolls.
 */
fun interface IndicatorChangedListener {
    fun onIndicatorValueChanged(value: Int)
}
