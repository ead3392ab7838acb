/*
 * Returns the activity's default view model factory for kind 0, its view model store for kind 1,
 * or its default creation extras otherwise.
 */
package history.handlers

import com.valledex.speedmeter.ui.component.newhome.history.HistoryActivity

class HistoryViewModelSupplier(private val activity: HistoryActivity, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
