/*
 * Connects the player library's listener interface to LiveCameraActivity so a playback failure is
 * shown to the user. The player library calls these methods. None of them keeps state or touches
 * the player, so the listener depends only on the activity it holds.
 */
package livecamera

import android.widget.Toast
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.live_camera.LiveCameraActivity

/**
 * Only onError reacts: it shows a short error toast using the activity as context. Every other callback
 * does nothing.
 */
class LiveCameraPlayerListener(
  val live: LiveCameraActivity,
) : YouTubePlayerListener {
  /**
   * Empty, so readiness starts nothing from this listener.
   */
  override fun onReady(youTubePlayer: YouTubePlayer) {
  }

  override fun onPlaybackRateChange(
    youTubePlayer: YouTubePlayer,
    playbackRate: PlayerConstants.PlaybackRate
  ) {

  }

  /**
   * State changes such as buffering or ending are ignored here.
   */
  override fun onStateChange(
    youTubePlayer: YouTubePlayer,
    state: PlayerConstants.PlayerState
  ) {

  }

  /**
   * Progress reports are dropped, so this listener never tracks the playback position.
   */
  override fun onCurrentSecond(
    youTubePlayer: YouTubePlayer,
    second: Float
  ) {

  }

  override fun onApiChange(youTubePlayer: YouTubePlayer) {

  }

  override fun onPlaybackQualityChange(
    youTubePlayer: YouTubePlayer,
    playbackQuality: PlayerConstants.PlaybackQuality
  ) {

  }

  override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
  }

  override fun onError(
    youTubePlayer: YouTubePlayer,
    error: PlayerConstants.PlayerError
  ) {
    // The error kind is not checked, so every PlayerError shows the same message. The activity
    // serves as the Context the toast needs.
    Toast.makeText(
      live,
      live.getString(R.string.error_play_live_cam),
      Toast.LENGTH_SHORT
    ).show()
  }

  override fun onVideoId(
    youTubePlayer: YouTubePlayer,
    videoId: String
  ) {

  }

  override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) {

  }
}
