package app.locationsearch

import com.valledex.speedmeter.ui.component.newhome.satellite.SatelliteActivity

/** Supplies the activity's view model factory, store or creation extras, picked by [kind]. */
class ActivityStoreProvider(private val activity: SatelliteActivity, private val kind: Int) :
    () -> Any {
    /**
     * Kind 0 gives the factory and kind 1 the store. Any other kind gives the creation extras.
     */
    override fun invoke(): Any = when (kind) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
