package app.speedwarning.ui

import android.app.Application
import android.media.MediaPlayer
import app.ads.AppPreferences
import app.ui.PickerFormat
import com.valledex.speedmeter.ui.base.AppViewModel

/**
 * ViewModel holding the speed warning state.
 */
class SpeedWarningViewModel(application: Application) : AppViewModel(application) {

    /** Current warning speed value. */
    var speedValue: Int = AppPreferences.getSpeedWarningValue()

    /** Whether the speed-warning sound effect is enabled. */
    var soundEnabled: Boolean = AppPreferences.isSoundEffect()

    /** Tag of the currently selected warning sound. */
    var warningSound: String = AppPreferences.preferences
        .getString("warning_sound", "SOUND_1")
        ?: "SOUND_1"

    /** Currently playing [MediaPlayer]; released in [onCleared]. */
    var mediaPlayer: MediaPlayer? = null

    /** All warning sounds shown in the picker. */
    val sounds: Array<PickerFormat> = PickerFormat.values()

    /**
     * Pauses and releases the [MediaPlayer].
     */
    override fun onCleared() {
        // Pauses before releasing; the null afterwards makes a second call a no-op.
        mediaPlayer?.pause()
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
