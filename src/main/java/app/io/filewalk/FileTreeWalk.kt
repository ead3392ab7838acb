/*
 * Makes a Sequence whose iterator depends on the constructor that built it. A File and a direction
 * give a FileTreeWalkIterator that walks the tree. Two lambdas go to q9.g_2. A t_2 and a
 * comparator yield the elements of its b, sorted.
 */
package app.io.filewalk

import V8.t_2
import java.io.File
import java.util.ArrayList

class FileTreeWalk : Sequence<Any?> {
    /**
     * Records which constructor ran: 0, 1 or 2. Because start and direction are typed Any?,
     * iterator() casts them back according to this value.
     */
    val mode: Int
    val start: Any?
    val direction: Any?

    constructor(start: File, direction: FileWalkDirection) {
        this.mode = 0
        this.start = start
        this.direction = direction
    }

    constructor(start: () -> Any?, direction: (Any) -> Any?) {
        this.mode = 1
        this.start = start
        this.direction = direction
    }

    constructor(start: t_2, direction: Comparator<Any?>) {
        this.mode = 2
        this.start = start
        this.direction = direction
    }

    override fun iterator(): Iterator<Any?> {
        when (mode) {
            0 -> {
                return FileTreeWalkIterator(this)
            }

            1 -> {
                return q9.g_2(this)
            }

            else -> {
                // Each iterator() call builds and sorts a new list, so the elements are only
                // reordered in that list.
                val result = ArrayList<Any?>()
                val holder = start as t_2
                for (element in holder.b as Iterable<*>) {
                    result.add(element)
                }
                // sortWith is stable, so elements the comparator treats as equal keep their order
                // from b.
                result.sortWith(direction as Comparator<Any?>)
                return result.iterator()
            }
        }
    }
}
