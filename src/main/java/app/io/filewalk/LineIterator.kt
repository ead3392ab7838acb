/*
 * Iterates over lines by casting t_2's b to a BufferedReader. hasNext reads one line ahead and
 * keeps it until next takes it. Once readLine returns null, endReached stops any further reads.
 */
package app.io.filewalk

import V8.t_2
import java.io.BufferedReader

class LineIterator(val reader: t_2) : Iterator<String> {

    var endReached: Boolean = false
    var nextLine: String? = null

    override fun hasNext(): Boolean {
        if (nextLine == null && !endReached) {
            val line = (reader.b as BufferedReader).readLine()
            nextLine = line
            if (line == null) {
                endReached = true
            }
        }
        return nextLine != null
    }

    /**
     * Calling hasNext first means next works even without an earlier hasNext call. Clearing
     * nextLine lets the following hasNext read a new line.
     */
    override fun next(): String {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        val line = nextLine
        checkNotNull(line)
        nextLine = null
        return line
    }
}
