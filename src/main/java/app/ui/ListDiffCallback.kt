/*
 * Compares two lists for DiffUtil, using plain equality for both item identity and content, so an
 * item whose equality changes counts as removed and reinserted. Mode 0 diffs oldList into newList.
 * Any other mode swaps the roles, treating newList as the old list and oldList as the new one in
 * every method.
 */
package app.ui

import androidx.recyclerview.widget.DiffUtil

class ListDiffCallback(
    val oldList: List<*>,
    val newList: List<*>,
    val mode: Int
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return when (this.mode) {
            0 -> this.oldList[oldItemPosition] == this.newList[newItemPosition]
            else -> this.newList[oldItemPosition] == this.oldList[newItemPosition]
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return when (this.mode) {
            0 -> this.oldList[oldItemPosition] == this.newList[newItemPosition]
            else -> this.newList[oldItemPosition] == this.oldList[newItemPosition]
        }
    }

    override fun getNewListSize(): Int {
        return when (this.mode) {
            0 -> this.newList.size
            else -> this.oldList.size
        }
    }

    override fun getOldListSize(): Int {
        return when (this.mode) {
            0 -> this.oldList.size
            else -> this.newList.size
        }
    }
}
