package functions

/**
 * A callback that accepts a value and does nothing with it; kind only tells the call sites apart
 * (4 the default permission callbacks, 8 the map's fixes after the search button's permission).
 */
class PointCollector(val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
    }
}
