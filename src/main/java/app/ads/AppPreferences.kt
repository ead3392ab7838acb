/*
 * Wraps one SharedPreferences instance as a process-wide store for settings, the ad click counter
 * and an install id. Named getters read single keys with fixed defaults, and thin aliases forward
 * to them. The generic getData and putData pick the typed SharedPreferences call from the runtime
 * type of the value passed. The preferences field must be assigned before any method here runs, or
 * the lateinit access throws.
 */
package app.ads

import android.content.SharedPreferences
import android.util.Log
import java.util.UUID

object AppPreferences {
    const val KEEP_SCREEN_ON = "keep_screen_on"
    const val FIREBASE_ID = "firebase_id"
    const val THEME_TYPE = "theme_type"
    const val THEME_COLOR = "theme_color"
    const val SPEEDOMETER = "speedometer"
    const val DIGITAL_CLOCK = "digital_clock"
    const val SPEED_UNIT = "speed_unit"
    const val SPEED_WARNING = "speed_warning"
    const val SPEED_WARNING_VALUE = "speed_warning_value"
    const val SOUND_EFFECTS = "sound_effect"
    const val VIBRATION = "vibration"
    const val OPEN_APP_COUNT = "open_app_count"
    const val NUMBER_CLICK_ADS_TO_LIMIT = "number_click_ads_to_limit"
    const val WINDOW_MODE = "window_mode"
    const val SHOW_RATE_US_COUNT = "show_rate_us_count"
    const val ROUTER_TRACKING_ON_MAP = "router_tracking_on_map"
    const val PREMIUM_USER = "premium_user"
    /**
     * Set once when the object is first initialized and only logged by getData and putData, so
     * every log line in one process shows the same value.
     */
    private val startTime: Long

    lateinit var preferences: SharedPreferences

    init {
        startTime = System.currentTimeMillis()
    }

    /**
     * Keep-screen-on, vibration, sound effects, speed warning and route tracking all default to
     * true until a value is stored; window mode and premium default to false.
     */
    fun isKeepScreenOn(): Boolean {
        return preferences.getBoolean(KEEP_SCREEN_ON, true)
    }

    fun getFirebaseId(): String? {
        return preferences.getString(FIREBASE_ID, null)
    }

    /**
     * The elvis fallbacks repeat the default so these getters hand Kotlin callers a non-null
     * String.
     */
    fun getThemeType(): String {
        return preferences.getString(THEME_TYPE, "SPEEDOMETER") ?: "SPEEDOMETER"
    }

    fun getThemeColor(): String {
        return preferences.getString(
            THEME_COLOR,
            "BRIGHT_LIME"
        ) ?: "BRIGHT_LIME"
    }

    fun getSpeedometer(): String {
        return preferences.getString(
            SPEEDOMETER,
            "DEFAULT"
        ) ?: "DEFAULT"
    }

    fun getDigitalClock(): String {
        return preferences.getString(
            DIGITAL_CLOCK,
            "DEFAULT"
        ) ?: "DEFAULT"
    }

    fun getSpeedUnit(): String {
        return preferences.getString(SPEED_UNIT, "KM") ?: "KM"
    }

    fun isVibration(): Boolean {
        return preferences.getBoolean(VIBRATION, true)
    }

    fun getOpenAppCount(): Int {
        return preferences.getInt(OPEN_APP_COUNT, 0)
    }

    fun isWindowMode(): Boolean {
        return preferences.getBoolean(
            WINDOW_MODE,
            false
        )
    }

    fun getShowRateUsCount(): Int {
        return preferences.getInt(SHOW_RATE_US_COUNT, 0)
    }

    fun isRouterTrackingOnMap(): Boolean {
        return preferences.getBoolean(ROUTER_TRACKING_ON_MAP, true)
    }

    fun isPremiumUser(): Boolean {
        return preferences.getBoolean(PREMIUM_USER, false)
    }

    fun setPremiumUser(premium: Boolean) {
        // setPremiumUser and its alias setPurchased both write the PREMIUM_USER key that
        // isPremiumUser and isPremium read.
        preferences.edit().putBoolean(PREMIUM_USER, premium).apply()
    }

    fun isPremium(): Boolean = isPremiumUser()

    fun setPurchased(purchased: Boolean) = setPremiumUser(purchased)

    fun setSpeedWarning(isSpeedWarning: Boolean) {
        preferences.edit().putBoolean(SPEED_WARNING, isSpeedWarning).apply()
    }

    fun setSoundEffect(soundEffect: Boolean) {
        preferences.edit().putBoolean(SOUND_EFFECTS, soundEffect).apply()
    }

    fun isSoundEffect(): Boolean {
        return preferences.getBoolean(SOUND_EFFECTS, true)
    }

    fun isSpeedWarning(): Boolean {
        return preferences.getBoolean(SPEED_WARNING, true)
    }

    fun getSpeedWarningValue(): Int {
        // With nothing stored, the warning threshold, and with it getSpeedLimit, is 100.
        return preferences.getInt(SPEED_WARNING_VALUE, 100)
    }

    /** The speed limit that widgets show is the speed-warning value. */
    fun getSpeedLimit(): Int = getSpeedWarningValue()

    /** The meter theme saved by the themes screen: type, speedometer and digital clock. */
    fun meterStyle(): String = getThemeType()

    fun meterPalette(): String = getSpeedometer()

    fun meterLayout(): String = getDigitalClock()

    @Suppress("UNCHECKED_CAST")
    fun <T> getData(defaultValue: T, key: String): T {
        Log.e("AppPreferences", "getData: time = $startTime")

        // The branch comes from the default, not the stored value. getData(0, key) uses getInt,
        // and if that key holds another type, SharedPreferences throws ClassCastException.
        // Defaults of any other type, including null, come back unchanged without a read.
        return when (defaultValue) {
            is String -> preferences.getString(key, defaultValue) ?: defaultValue
            is Int -> preferences.getInt(key, defaultValue)
            is Float -> preferences.getFloat(key, defaultValue)
            is Long -> preferences.getLong(key, defaultValue)
            is Boolean -> preferences.getBoolean(key, defaultValue)
            else -> defaultValue
        } as T
    }

    fun <T> get(defaultValue: T, key: String): T = getData(defaultValue, key)

    fun <T> getValue(defaultValue: T, key: String): T = getData(defaultValue, key)

    fun putData(data: Any?, key: String?) {
        Log.e("AppPreferences", "putData: time = $startTime")

        val editor = preferences.edit()
        // Values of any other type, and null, match no branch, so nothing is written, though apply
        // still runs.
        when (data) {
            is String -> editor.putString(key, data)
            is Int -> editor.putInt(key, data)
            is Float -> editor.putFloat(key, data)
            is Long -> editor.putLong(key, data)
            is Boolean -> editor.putBoolean(key, data)
        }
        // apply updates the in-memory values at once and writes to disk in the background, so an
        // immediate getData already sees the new value.
        editor.apply()
    }

    fun putValue(data: Any?, key: String?) = putData(data, key)

    /**
     * The id that this install's road alerts carry as their device id; written once, on the first
     * launch that finds none.
     */
    fun fetchFirebaseId() {
        if (getFirebaseId() == null) putData(UUID.randomUUID().toString(), FIREBASE_ID)
    }
}
