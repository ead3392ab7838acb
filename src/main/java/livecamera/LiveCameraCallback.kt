/*
 * Acts as one callable whose job is picked by type. With 0 it takes the webcam list. With 1 it
 * handles a tapped recommendation by opening a dialog. With any other value it plays the given
 * webcam. Type 0 builds the adapter with a type-1 callback, and type 1 passes a type-2 callback to
 * the dialog, so control runs from list to adapter to dialog to playback.
 */
package livecamera

import app.adapter.MultiTypeAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.ui.component.live_camera.LiveCameraActivity
import app.ui.WebcamDiffCallback
import app.platform.UiHelper

class LiveCameraCallback(
  val type: Int,
  val live: LiveCameraActivity,
) : (Any?) -> Unit {
  override fun invoke(param: Any?): Unit = when (type) {
    0 -> {
      // An unchecked cast, so a param that is not a list throws ClassCastException.
      val list = param as List<LiveWebcam>
      val defaultCamera = LiveCameraActivity.DEFAULT_CAMERA
      val data = list.toMutableList()
      // A null adapter marks the first list. Only then does playback start; later lists just
      // refresh the recommendations. For example, three webcams play the first and show two. An
      // empty list plays nothing.
      if (live.recommentAdapter == null) {
        data.firstOrNull()?.let {
          live.playWebcam(it)
        }
        live.recommentAdapter = MultiTypeAdapter(LiveCameraCallback(1, live))
        live.binding.recyclerView.apply {
          layoutManager = LinearLayoutManager(live, LinearLayoutManager.VERTICAL, false)
          adapter = live.recommentAdapter
        }
      }
      // The first webcam is the one playing, so it is left out of the recommendations
      data.removeFirstOrNull()
      val adapter = live.recommentAdapter!!
      @Suppress("UNCHECKED_CAST")
      val items = adapter.items as ArrayList<Any>
      // The diff compares the old items with a copy of the new data, so it must run before items
      // is cleared.
      val diffResult = DiffUtil.calculateDiff(WebcamDiffCallback(items, ArrayList(data), 1))
      items.clear()
      items.addAll(data)
      // Dispatch comes after the swap so the adapter's items already match the notified changes.
      diffResult.dispatchUpdatesTo(adapter)
    }
    1 -> {
      val webcam = param as LiveWebcam
      val defaultCamera = LiveCameraActivity.DEFAULT_CAMERA
      UiHelper.showWebcamDialog(live, webcam, LiveCameraCallback(2, live))
    }
    else -> {
      val webcam = param as LiveWebcam
      val defaultCamera = LiveCameraActivity.DEFAULT_CAMERA
      live.playWebcam(webcam)
    }
  }
}
