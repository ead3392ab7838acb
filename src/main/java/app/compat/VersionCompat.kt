/*
 * Decides whether the running build counts as Android 12 or later, also accepting preview builds
 * of the previous level whose codename ranks at or above "S".
 */
package app.compat

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

object VersionCompat {

    val BASE_VALUE = 0

    init {
        if (Build.VERSION.SDK_INT >= 30) SdkExtensions.getExtensionVersion(30)
        if (Build.VERSION.SDK_INT >= 30) SdkExtensions.getExtensionVersion(31)
        if (Build.VERSION.SDK_INT >= 30) SdkExtensions.getExtensionVersion(33)
        if (Build.VERSION.SDK_INT >= 30) SdkExtensions.getExtensionVersion(1000000)
    }

    /**
     * Release builds report "REL" and never pass. Otherwise names compare uppercased as strings:
     * release "T" against codename "S" gives true. If exactly one side is BAKLAVA, the result is
     * true only when it is the release.
     */
    fun isCodenameAtLeast(codename: String, release: String): Boolean {
        if ("REL" == release) return false

        // "BAKLAVA" ranks above every codename that is compared by name
        val androidX = if (release.uppercase(Locale.ROOT) == "BAKLAVA") 0 else null
        val androidX2 = if (codename.uppercase(Locale.ROOT) == "BAKLAVA") 0 else null

        return if (androidX != null && androidX2 != null) {
            androidX >= androidX2
        } else if (androidX == null && androidX2 == null) {
            release.uppercase(Locale.ROOT) >= codename.uppercase(Locale.ROOT)
        } else androidX != null
    }

    fun isAndroid12OrLater() = run {
        Build.VERSION_CODES.S <= Build.VERSION.SDK_INT || Build.VERSION_CODES.R <= Build.VERSION.SDK_INT && isCodenameAtLeast("S", Build.VERSION.CODENAME)
    }
}
