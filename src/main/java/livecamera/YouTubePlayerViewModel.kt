/*
 * Keeps the YouTubePlayer reference in a view model; it stays null until a player is assigned.
 */
package livecamera

import android.app.Application
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.valledex.speedmeter.ui.base.AppViewModel

class YouTubePlayerViewModel(application: Application) : AppViewModel(application) {
  var youTubePlayer: YouTubePlayer? = null
}
