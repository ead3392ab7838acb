/*
 * Handles the keyboard's submit action for two search boxes, chosen by mode. Mode 0 serves the
 * satellite page, takes Next or Done, flags the search as started and either starts the network
 * place search on the view model's IO scope or refilters the results after clearing them. Any
 * other mode serves the location search page and takes only Done. Both hide the keyboard and
 * return true to consume the action; other action ids return false and are left to the editor.
 */
package app.locationsearch

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import app.ui.binding.SatelliteBinding
import app.ui.binding.SearchScreenBinding
import app.ui.hideKeyboard
import com.valledex.speedmeter.ui.base.BaseActivity
import com.valledex.speedmeter.ui.component.newhome.satellite.SatelliteActivity
import com.valledex.speedmeter.ui.component.searchlocation.SearchLocationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The binding and activity must match the mode, because each branch casts them and a mismatch
 * throws ClassCastException.
 */
class SearchEditorActionListener(
    private val mode: Int,
    private val binding: ViewBinding,
    private val activity: BaseActivity<*, *>
) : TextView.OnEditorActionListener {

    override fun onEditorAction(
        v: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        val a = activity
        val b = binding
        return when (mode) {
            0 -> {
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                    val activity = a as SatelliteActivity
                    val satelliteBinding = activity.binding as SatelliteBinding
                    val viewModel = activity.createViewModel()
                    viewModel.searchStarted = true
                    activity.updateButtonVisibility(true)
                    val query = satelliteBinding.edtSearch.text.toString()
                    // SatelliteUiCallback mode 5 receives the error message, which may be null,
                    // when the place search fails.
                    val callback = SatelliteUiCallback(activity, 5)
                    // A non-empty query runs the network search unless one is still running. Other
                    // submissions clear searchResults and rerun runSearch on that empty list.
                    if (viewModel.firstSearch && query.length > 0) {
                        viewModel.firstSearch = false
                        // firstSearch works as a busy flag. It is restored in finally, so it comes
                        // back after an error or a cancelled coroutine, and a second submit made
                        // meanwhile takes the else branch.
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            try {
                                viewModel.searchPlaces(query) { message -> callback(message) }
                            } finally {
                                viewModel.firstSearch = true
                            }
                        }
                    } else {
                        viewModel.searchResults.clear()
                        // With the default argument, runSearch filters the list that was just
                        // cleared, so only webcams whose titles match the query are published.
                        viewModel.runSearch(query = query)
                    }
                    hideKeyboard((b as SatelliteBinding).edtSearch, activity)
                    true
                } else {
                    false
                }
            }
            else -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val activity = a as SearchLocationActivity
                    // The activity reads its own search text; this listener passes nothing.
                    activity.searchPlaces()
                    hideKeyboard((b as SearchScreenBinding).searchInput, activity)
                    true
                } else {
                    false
                }
            }
        }
    }
}
