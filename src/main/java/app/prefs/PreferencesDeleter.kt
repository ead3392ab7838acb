/*
 * Deletes a named shared preferences file and returns whether Android reported success.
 */
package app.prefs

import android.content.Context

object PreferencesDeleter {
    fun deletePrefs(context: Context, name: String): Boolean {
        return context.deleteSharedPreferences(name)
    }
}
