/*
 * Returns one of the activity's view-model resources chosen by kind: 0 gives the default factory,
 * 1 the store, and any other value the default creation extras.
 */
package app.speedwarning.ui

import com.valledex.speedmeter.ui.component.speedwarning.SpeedWarningActivity

/**
 * Provides ownership resources for the current [ViewModel].
 */
internal class SpeedWarningOwnerProvider(
    private val activity: SpeedWarningActivity,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
