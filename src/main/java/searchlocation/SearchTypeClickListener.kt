/*
 * Handles a tap on one entry of the search-type popup. The entry's index picks All, Destination or
 * LiveCams. If that type differs from the one held in the shared reference, the view model is told
 * to switch type, a search_mode_selected analytics event is logged with the type name in lower
 * case, and onSelected runs. The reference is shared with SearchTypeObserver, which fills it from
 * the view model's selected type; this listener only reads it.
 */
package searchlocation

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.PopupWindow
import com.valledex.speedmeter.data.model.SearchType
import com.valledex.speedmeter.ui.component.searchlocation.SearchLocationActivity
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.internal.Ref

class SearchTypeClickListener(
    private val typeRef: Ref.ObjectRef<SearchType?>,
    private val activity: SearchLocationActivity,
    private val onSelected: () -> Any?,
    private val popup: PopupWindow,
    private val typeIndex: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Index 0 is All and 1 is Destination; any other index, not only 2, falls through to
        // LiveCams.
        when (typeIndex) {
            0 -> {
                // Tapping the type already held skips the switch, the event and onSelected. A
                // still-null reference counts as different, so the switch goes ahead.
                if (typeRef.element != SearchType.All) {
                    activity.viewModel.setSearchType(SearchType.All)
                    val mode = SearchType.All.toString().lowercase()
                    Log.e("logFirebaseEvent", "logFirebaseEvent: name = search_mode_selected ")
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
                    val bundle = Bundle()
                    bundle.putString("mode", mode)
                    firebaseAnalytics.logEvent("search_mode_selected", bundle)
                    onSelected()
                }
                // This sits outside the check, so the popup closes on every tap, whether or not
                // the type changed.
                popup.dismiss()
            }

            1 -> {
                if (typeRef.element != SearchType.Destination) {
                    activity.viewModel.setSearchType(SearchType.Destination)
                    val mode = SearchType.Destination.toString().lowercase()

                    Log.e("logFirebaseEvent", "logFirebaseEvent: name = search_mode_selected ")
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
                    val bundle = Bundle()
                    bundle.putString("mode", mode)
                    firebaseAnalytics.logEvent("search_mode_selected", bundle)
                    onSelected()
                }
                popup.dismiss()
            }

            else -> {
                if (typeRef.element != SearchType.LiveCams) {
                    activity.viewModel.setSearchType(SearchType.LiveCams)
                    val mode = SearchType.LiveCams.toString().lowercase()
                    Log.e("logFirebaseEvent", "logFirebaseEvent: name = search_mode_selected ")
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
                    val bundle = Bundle()
                    bundle.putString("mode", mode)
                    firebaseAnalytics.logEvent("search_mode_selected", bundle)
                    onSelected()
                }
                popup.dismiss()
            }
        }
    }
}
