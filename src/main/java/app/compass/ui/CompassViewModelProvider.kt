/*
 * Supplies one of the activity's view-model pieces by mode: 0 returns the default factory, 1 the
 * view-model store, and any other mode the default creation extras.
 */
package app.compass.ui

import com.valledex.speedmeter.ui.component.newhome.compass.CompassActivity

class CompassViewModelProvider(
    val activity: CompassActivity,
    val mode: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (mode) {
            0 -> return activity.defaultViewModelProviderFactory
            1 -> return activity.viewModelStore
            else -> return activity.defaultViewModelCreationExtras
        }
    }
}
