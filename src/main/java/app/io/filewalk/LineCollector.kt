/*
 * A function object that appends each line it receives to the given list. Both mode values add the
 * line the same way.
 */
package app.io.filewalk

import java.util.ArrayList

class LineCollector(val lines: ArrayList<String>, val mode: Int) : (String) -> Unit {

    override fun invoke(line: String) {
        when (mode) {
            0 -> {
                lines.add(line)
            }

            else -> {
                lines.add(line)
            }
        }
    }
}
