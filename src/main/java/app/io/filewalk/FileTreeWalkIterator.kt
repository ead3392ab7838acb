/*
 * Walks a file tree depth first as an AbstractIterator. A stack holds one FileWalkState per open
 * directory. Each step asks the top state for its next file and pops states that return null. When
 * that file is a directory other than the state's own root, a new state is pushed for it instead
 * of returning it. The new state then returns the directory itself, first or last according to the
 * direction. The start decides the first state: a directory gets a direction-specific state, a
 * plain file gets a RootFileWalkState, and anything else ends the iteration at once.
 */
package app.io.filewalk

import java.io.File
import java.util.ArrayDeque

class FileTreeWalkIterator(val config: FileTreeWalk) :
    AbstractIterator<File>() {

    val stack = ArrayDeque<FileWalkState>()

    init {
        val startRoot = config.start as File
        if (startRoot.isDirectory) {
            stack.push(createState(startRoot))
        } else if (startRoot.isFile) {
            stack.push(RootFileWalkState(startRoot))
        } else {
            done()
        }
    }

    override fun computeNext() {
        var next: File? = null

        while (true) {
            // The loop ends only when a file is found to return or when the stack is empty.
            val state = stack.peek()
            if (state != null) {
                next = state.computeNext()
                if (next == null) {
                    stack.pop()
                    continue
                }
                // A state's own root is returned as is. Pushing it again would descend into the
                // same directory over and over.
                if (next != state.root && next.isDirectory) {
                    val depth = stack.size
                    // On reaching this depth the directory is returned without descending into it.
                    if (depth >= Int.MAX_VALUE) {
                        break
                    } else {
                        stack.push(createState(next))
                    }
                } else {
                    break
                }
            } else {
                break
            }
        }

        // next is null only after every state has been popped.
        if (next != null) {
            setNext(next)
        } else {
            done()
        }
    }

    /**
     * Maps the walk's direction to the per-directory state that orders a directory relative to its
     * children.
     */
    fun createState(root: File): FileWalkState {
        return when (config.direction as FileWalkDirection) {
            FileWalkDirection.TOP_DOWN -> TopDownFileIterator(this, root)
            FileWalkDirection.BOTTOM_UP -> BottomUpFileIterator(this, root)
        }
    }
}
