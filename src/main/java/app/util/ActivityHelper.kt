package app.util

import android.app.Activity
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import app.ui.ThemeColor
import app.ui.dpToPx
import app.ui.themedColor

/**
 * Small helpers that act on an activity.
 */
object ActivityHelper {

    /**
     * Runs action on the activity's UI thread, unless the activity is finishing or destroyed.
     */
    @JvmStatic
    fun runOnActivity(activity: Activity, action: () -> Any?) {
        activity.runOnUiThread {
            if (!activity.isFinishing && !activity.isDestroyed) {
                action.invoke()
            }
        }
    }

    /**
     * A rounded button background in the primary colour of the theme of themeColor.
     */
    @JvmStatic
    fun themedBackground(activity: Activity, themeColor: ThemeColor): Drawable {
        return GradientDrawable().apply {
            cornerRadius = activity.dpToPx(24f)
            setColor(activity.themedColor(themeColor, androidx.appcompat.R.attr.colorPrimary))
        }
    }
}
