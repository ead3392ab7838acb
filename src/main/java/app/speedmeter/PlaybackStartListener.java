/*
 * Starts playback as soon as a MediaPlayer reports that preparation has finished.
 */
package app.speedmeter;

import android.media.MediaPlayer;

import com.valledex.speedmeter.service.TrackSpeedService;

public final class PlaybackStartListener implements MediaPlayer.OnPreparedListener {
  @Override
  public final void onPrepared(MediaPlayer mediaPlayer) {
    String tag = TrackSpeedService.Companion.getTAG();
    mediaPlayer.start();
  }
}
