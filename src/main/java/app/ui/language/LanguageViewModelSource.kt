/*
 * Supplies the language activity's view model factory for kind 0, its store for kind 1, or its
 * creation extras for any other value.
 */
package app.ui.language

import com.valledex.speedmeter.ui.component.language.LanguageActivity
import kotlin.jvm.internal.Lambda

class LanguageViewModelSource(
    private val activity: LanguageActivity,
    private val kind: Int
) : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
