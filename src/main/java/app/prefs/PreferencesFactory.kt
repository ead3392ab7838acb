package app.prefs

import ads.InterstitialAdManager
import android.content.Context
import config.PreferencesConfig

class PreferencesFactory(
    val kind: Int,
    val context: Context,
    val data: Any,
) : () -> Any {
    // Kind 0 opens shared preferences by name; any other kind delegates to InterstitialAdManager
    override operator fun invoke(): Any {
        return when (kind) {
            // For kind 0, data must be a String; for other kinds, a PreferencesConfig. A mismatch
            // throws ClassCastException.
            0 -> context.getSharedPreferences(data as String, Context.MODE_PRIVATE)
            else -> InterstitialAdManager.create(context, (data as PreferencesConfig).name)
        }
    }
}
