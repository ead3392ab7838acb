/*
 * Pairs a SharedPreferences instance with an optional set of key names.
 */
package app.prefs

import android.content.SharedPreferences

class PrefsHolder(
    val prefs: SharedPreferences,
    val keys: Set<String>?,
)
