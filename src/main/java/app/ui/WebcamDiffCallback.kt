/*
 * Diffs two webcam lists for DiffUtil, matching items by full equality.
 */
package app.ui

import androidx.recyclerview.widget.DiffUtil
import com.valledex.speedmeter.data.model.LiveWebcam

class WebcamDiffCallback(
    val oldList: ArrayList<*>,
    val newList: ArrayList<*>,
    val mode: Int
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return this.oldList[oldItemPosition] == this.newList[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Mode 0 compares contents by full equality. Any other mode casts both items to LiveWebcam
        // and compares only youtubeLink, so an element that is not a LiveWebcam makes the cast
        // throw.
        return when (this.mode) {
            0 -> this.oldList[oldItemPosition] == this.newList[newItemPosition]
            else -> (this.oldList[oldItemPosition] as LiveWebcam).youtubeLink ==
                (this.newList[newItemPosition] as LiveWebcam).youtubeLink
        }
    }

    override fun getNewListSize(): Int {
        return this.newList.size
    }

    override fun getOldListSize(): Int {
        return this.oldList.size
    }
}
