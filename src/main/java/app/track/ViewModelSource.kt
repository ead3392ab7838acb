package app.track

import com.valledex.speedmeter.ui.component.history.TrackRecordActivity
import kotlin.jvm.internal.Lambda

/**
 * Supplies the activity's view model factory, store or creation extras, selected by [type].
 */
class ViewModelSource internal constructor(
    private val activity: TrackRecordActivity,
    private val type: Int
) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        // 0 gives the factory and 1 gives the store. Every other value gives the creation extras.
        return when (type) {
            0 -> this.activity.defaultViewModelProviderFactory
            1 -> this.activity.viewModelStore
            else -> this.activity.defaultViewModelCreationExtras
        }
    }
}
