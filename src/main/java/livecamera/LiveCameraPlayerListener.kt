package livecamera

import S7.d_2
import S7.e_2
import android.widget.Toast
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.live_camera.LiveCameraActivity

/**
 * Only g reacts: it shows a short error toast using the activity as context. Every other callback
 * does nothing.
 */
class LiveCameraPlayerListener(
  val live: LiveCameraActivity,
) : T7.b_2 {
  override fun c(youTubePlayer: e_2) {
  }

  override fun d(
    youTubePlayer: e_2,
    error: S7.b_2
  ) {

  }

  override fun a(
    youTubePlayer: e_2,
    state: d_2
  ) {

  }

  override fun b(
    youTubePlayer: e_2,
    currentTime: Float
  ) {

  }

  override fun e(youTubePlayer: e_2) {

  }

  override fun h(
    youTubePlayer: e_2,
    playbackQuality: S7.a_2
  ) {

  }

  override fun f(youTubePlayer: e_2) {
  }

  override fun g(
    youTubePlayer: e_2,
    error: S7.c_2
  ) {
    Toast.makeText(
      live,
      live.getString(R.string.error_play_live_cam),
      Toast.LENGTH_SHORT
    ).show()
  }

  override fun i(
    youTubePlayer: e_2,
    videoId: String
  ) {

  }

  override fun j(youTubePlayer: e_2) {

  }
}
