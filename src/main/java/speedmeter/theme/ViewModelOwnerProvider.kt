/*
 * Returns one of the activity's view-model pieces by index: 0 gives the default factory, 1 the
 * ViewModelStore, and any other value the default creation extras. Each is read fresh on every
 * call.
 */
package speedmeter.theme

import com.valledex.speedmeter.ui.component.speedometertheme.ThemesActivity

import kotlin.jvm.internal.Lambda

class ViewModelOwnerProvider(val activity: ThemesActivity, val index: Int) : Lambda<Any>(0),
    () -> Any {
    override fun invoke(): Any {
        when (index) {
            0 -> {
                return activity.defaultViewModelProviderFactory
            }

            1 -> {
                return activity.viewModelStore
            }

            else -> {
                return activity.defaultViewModelCreationExtras
            }
        }

    }
}
