/*
 * Returns one of the activity's ViewModel inputs when invoked, picked by kind: 1 gives the store,
 * 0 the default factory, and any other value the default creation extras.
 */
package app.speedometer.home

import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import kotlin.jvm.internal.Lambda

class ActivityStoreProvider(private val activity: SpeedometerActivity, private val kind: Int) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> activity.viewModelStore
        0 -> activity.defaultViewModelProviderFactory
        else -> activity.defaultViewModelCreationExtras
    }
}
