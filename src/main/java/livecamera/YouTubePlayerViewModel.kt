package livecamera

import S7.e_2
import android.app.Application
import base.AppViewModel

class YouTubePlayerViewModel(application: Application) : AppViewModel(application) {
  /**
   * Stays null until a player is assigned.
   */
  var youTubePlayer: e_2? = null
}
