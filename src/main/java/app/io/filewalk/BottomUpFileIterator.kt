/*
 * Handles one directory level of a bottom-up walk. It lists the root's direct children once,
 * returns one child per call, then returns the root itself, and then null.
 */
package app.io.filewalk

import java.io.File

// Returns the children of the root first and the root itself last.
class BottomUpFileIterator(val walker: FileTreeWalkIterator, root: File) : FileWalkState(root) {
    var children: Array<File>? = null
    var childrenListed = false
    var childIndex = 0
    var rootVisited = false

    override fun computeNext(): File? {
        // childrenListed only becomes true when listFiles gave null. It stops the listing from
        // being retried when the root is not a listable directory, so the walk goes straight to
        // the root.
        if (!childrenListed && children == null) {
            children = root.listFiles()
            if (children == null) {
                childrenListed = true
            }
        }
        // An empty array gives no children, so the first call already returns the root.
        if (children != null && childIndex < children!!.size) {
            val next = children!![childIndex++]
            return next
        }
        if (!rootVisited) {
            rootVisited = true
            return root
        }
        return null
    }
}
