/*
 * Hands the fragment's lazily created shared view model the default view model factory of the
 * hosting activity.
 */
package app.alertdetail

import androidx.lifecycle.ViewModelProvider

class ActivityViewModelSupplier(
    private val fragment: AlertDetailFragment,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
