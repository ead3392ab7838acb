package app.ui

import androidx.recyclerview.widget.s_2
import com.valledex.speedmeter.data.model.LiveWebcam

class WebcamDiffCallback(
    val oldList: ArrayList<*>,
    val newList: ArrayList<*>,
    val mode: Int
) : s_2() {

    /**
     * Always compares with equals, whatever the mode.
     */
    override fun a(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return this.oldList[oldItemPosition] == this.newList[newItemPosition]
    }

    /**
     * Outside mode 0, only youtubeLink decides equality, so both lists must hold LiveWebcam items
     * or the cast throws.
     */
    override fun b(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return when (this.mode) {
            0 -> this.oldList[oldItemPosition] == this.newList[newItemPosition]
            else -> (this.oldList[oldItemPosition] as LiveWebcam).youtubeLink ==
                (this.newList[newItemPosition] as LiveWebcam).youtubeLink
        }
    }

    override fun g(): Int {
        return this.newList.size
    }

    override fun h(): Int {
        return this.oldList.size
    }
}
