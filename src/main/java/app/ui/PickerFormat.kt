package app.ui

import com.valledex.speedmeter.R

/**
 * The speed-warning sounds. The name is what the "warning_sound" preference stores; index is the
 * position in the sound list and soundRes the raw sound that MediaPlayer plays.
 */
enum class PickerFormat(val index: Int, val soundRes: Int) {
    SOUND_1(0, R.raw.warning_sound_1),
    SOUND_2(1, R.raw.warning_sound_2),
    SOUND_3(2, R.raw.warning_sound_3),
    SOUND_4(3, R.raw.warning_sound_4),
    SOUND_5(4, R.raw.warning_sound_5)
}
