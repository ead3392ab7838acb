package app.ui

import androidx.recyclerview.widget.s_2

class ListDiffCallback(
    val oldList: List<*>,
    val newList: List<*>,
    val mode: Int
) : s_2() {

    /**
     * Mode 0 compares oldList[old] with newList[new]. Any other mode swaps the two lists, and
     * every method below keeps to that swap.
     */
    override fun a(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return when (this.mode) {
            0 -> this.oldList[oldItemPosition] == this.newList[newItemPosition]
            else -> this.newList[oldItemPosition] == this.oldList[newItemPosition]
        }
    }

    /**
     * Item and content checks are identical here, so both depend only on equals().
     */
    override fun b(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return when (this.mode) {
            0 -> this.oldList[oldItemPosition] == this.newList[newItemPosition]
            else -> this.newList[oldItemPosition] == this.oldList[newItemPosition]
        }
    }

    /**
     * Returns the size of the list being indexed by new positions in the current mode.
     */
    override fun g(): Int {
        return when (this.mode) {
            0 -> this.newList.size
            else -> this.oldList.size
        }
    }

    override fun h(): Int {
        return when (this.mode) {
            0 -> this.oldList.size
            else -> this.newList.size
        }
    }
}
