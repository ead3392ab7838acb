/*
 * Handles one directory level of a top-down walk. The first call returns the root. The root's
 * children are listed lazily on the second call and then returned one per call. Null follows once
 * they run out, or at once when listFiles gives null or an empty array.
 */
package app.io.filewalk

import java.io.File

// Returns the root first, then its children.
class TopDownFileIterator(val walker: FileTreeWalkIterator, root: File) : FileWalkState(root) {
    var children: Array<File>? = null
    var childIndex = 0
    var rootVisited = false

    override fun computeNext(): File? {
        if (!rootVisited) {
            rootVisited = true
            return root
        }

        // After the last child has been returned, this returns null without listing the directory
        // again.
        if (children != null && childIndex >= children!!.size) {
            return null
        }

        if (children == null) {
            children = root.listFiles()
            if (children == null || children!!.isEmpty()) {
                return null
            }
        }

        return children!![childIndex++]
    }
}
