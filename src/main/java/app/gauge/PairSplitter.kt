/*
 * Copies a pair's first element into widths and its second into heights, the shared Ref holders
 * that a caller reads after invoking this; every classId value runs the same assignments.
 */
package app.gauge

import kotlin.jvm.internal.Ref

class PairSplitter(
    val widths: Ref.ObjectRef<Any?>,
    val heights: Ref.ObjectRef<Any?>,
    val classId: Int
) : (Pair<*, *>) -> Unit {

    override fun invoke(pair: Pair<*, *>) {
        when (this.classId) {
            0 -> {
                this.widths.element = pair.first
                this.heights.element = pair.second
            }
            else -> {
                this.widths.element = pair.first
                this.heights.element = pair.second
            }
        }
    }
}
