/*
 * Base for the per-directory walk states: each holds a root and returns its next file, or null
 * when it is finished.
 */
package app.io.filewalk

import java.io.File

abstract class FileWalkState(val root: File) {
    abstract fun computeNext(): File?
}
