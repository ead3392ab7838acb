package app.action

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
/* kotlinx-serialization internals, not part of this app's build:
import app.descriptors.EnumKind
import app.descriptors.TypeDescriptor
import json.JsonNameMapping
*/
import searchlocation.SearchedPlaceRunnable
import androidx.fragment.app.Fragment
import app.dispatch.UiRunnable
import app.map.MapPanelFragment
import app.state.PolylineEvent
import app.state.UiStateContent
import app.ui.binding.ActivitySettingsBinding
import app.ui.binding.SearchScreenBinding
import com.valledex.speedmeter.data.model.LiteLocation
import com.valledex.speedmeter.data.model.SearchedPlaces
import com.valledex.speedmeter.data.model.TrackRecord
import com.valledex.speedmeter.ui.component.history.TrackRecordActivity
import com.valledex.speedmeter.ui.component.newhome.HomeBaseActivity
import com.valledex.speedmeter.ui.component.newhome.history.HistoryActivity
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.valledex.speedmeter.ui.component.newhome.setting.SettingsActivity
import com.valledex.speedmeter.ui.component.searchlocation.SearchLocationActivity
import com.google.android.gms.maps.model.LatLng
import java.util.LinkedHashMap

/**
 * Runs one action chosen by selector. first and second are cast to the types each branch needs, so
 * a pair that doesn't match throws ClassCastException. Any selector outside 0 to 11 goes to the
 * last branch.
 */
class ActionRunner(
    private val selector: Int,
    private val first: Any?,
    private val second: Any?,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (selector) {
            /* kotlinx-serialization internals, not part of this app's build:
            0 -> {
                val allColumns = first as EnumValuesHolder
                // Creates a CacheDatabase sized to the number of enum values, then adds every
                // value name with false, in declaration order.
                CacheDatabase(second as String, allColumns.values.size).apply {
                    for (namkey in allColumns.values) {
                        addElement(namkey.name, false)
                    }
                }
            }

            1 -> {
                val arg = second as JsonFormat
                val linkedHashMap = LinkedHashMap<String, Int>()
                var ignoreCase = arg.configuration.caseInsensitiveEnums
                val w = first as TypeDescriptor

                // Case folding applies only when the configuration enables it and the descriptor's
                // kind is EnumKind.INSTANCE. Otherwise every name is registered exactly as
                // written.
                if (ignoreCase && w.kind == EnumKind.INSTANCE) {
                    ignoreCase = true
                } else {
                    ignoreCase = false
                }

                JsonNameMapping.prepare(w, arg)
                val namTo = w.elementCount()
                for (index in 0..<namTo) {
                    val value = w.elementAnnotations(index) as Iterable<*>
                    val items = value.filterIsInstance<AlternativeNames>()
                    // Alternative names are used only when exactly one AlternativeNames annotation
                    // is present. Zero or several are ignored.
                    val annotation = if (items.size == 1) items[0] else null

                    annotation?.names?.forEach { name ->
                        JsonNameMapping.addName(
                            linkedHashMap, w,
                            if (ignoreCase) name.lowercase() else name, index
                        )
                    }

                    // The element's own name is only registered when matching ignores case.
                    val element: String? = if (ignoreCase) w.elementName(index).lowercase() else null

                    if (element != null) {
                        JsonNameMapping.addName(linkedHashMap, w, element, index)
                    }
                }

                // When no names were registered, emptyMap() is returned instead of the
                // LinkedHashMap.
                if (linkedHashMap.isEmpty()) emptyMap<String, Int>() else linkedHashMap
            }
            */

            2 -> {
                val newUris = second as TrackRecordActivity
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(first as Uri?, "image/*")
                // The read grant lets the chosen viewer open the URI without holding its own
                // permission on it.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val chooser = Intent.createChooser(intent, "Open image with")
                newUris.startActivity(chooser)
            }

            3 -> {
                val newIntent = second as Intent
                val newPackageContext = first as HomeBaseActivity<*, *>
                newPackageContext.startActivity(newIntent)
                // From API 34 on, the opening transition is overridden with 0, 0. Older releases
                // pass 0, 0 to overridePendingTransition; both disable the animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    newPackageContext.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, 0, 0)
                } else {
                    newPackageContext.overridePendingTransition(0, 0)
                }
            }

            4 -> {
                val newIntent1 = second as PolylineEvent
                val newIntent = Intent(first as HomeBaseActivity<*, *>, TrackRecordActivity::class.java)
                // The event must be a UiStateContent holding the saved track id, or the cast
                // throws. The id is narrowed with toInt(), so a value outside Int range wraps.
                newIntent.putExtra("extra_track_id", ((newIntent1 as UiStateContent).value as Number).toInt())

                (first as HomeBaseActivity<*, *>).trackRecordLauncher.launch(newIntent)
                Unit
            }

            5 -> {
                LocalBroadcastManager.getInstance(first as HomeBaseActivity<*, *>)
                    .unregisterReceiver(second as BroadcastReceiver)
            }

            6 -> {
                val newIntent1 = second as TrackRecord?
                val newIntent = Intent(first as HistoryActivity, TrackRecordActivity::class.java)
                // A null TrackRecord is still stored as the extra.
                newIntent.putExtra("extra_track_record", newIntent1)

                (first as HistoryActivity).resultLauncher.launch(newIntent)
                Unit
            }

            7 -> {
                val selected = second as MapActivity
                val visible = first as Boolean
                val callback = UiRunnable(7, selected, visible)

                if (!visible) {
                    // Takes the panel away if it is currently attached.
                    val fragment = selected.supportFragmentManager.fragments
                        .firstOrNull { it is MapPanelFragment }
                    if (fragment != null) {
                        val transaction = selected.supportFragmentManager.beginTransaction()
                        transaction.remove(fragment)
                        transaction.runOnCommit(callback)
                        transaction.commit()
                    }
                } else if (selected.supportFragmentManager.fragments.none { it is MapPanelFragment }) {
                    // Attaches the panel only once.
                    val fragment = MapPanelFragment()
                    // Gives the panel a non-null, empty arguments bundle.
                    fragment.arguments = Bundle()
                    val transaction = selected.supportFragmentManager.beginTransaction()
                    transaction.replace(2131362099, fragment, fragment.tag)
                    transaction.runOnCommit(callback)
                    transaction.commit()
                }
                Unit
            }

            8 -> {
                val newIntent1 = second as LiteLocation
                val newIntent = Intent(first as MapActivity, SearchLocationActivity::class.java)
                newIntent.putExtra("extra_latlng", LatLng(newIntent1.lat, newIntent1.lon))

                (first as MapActivity).resultLauncher.launch(newIntent)
                Unit
            }

            9 -> {
                val newBinding = second
                val newBinding1 = first as ActivitySettingsBinding
                // The switch is checked before the option is enabled in the view model.
                newBinding1.swTestResultEnable.isChecked = true
                (newBinding as SettingsActivity).viewModel.setWindowMode(true)
                Unit
            }

            10 -> {
                val newBinding = second
                val newBinding1 = first as SearchScreenBinding
                // Search runs only when the text exists, trims to non-null, and is not blank. For
                // example, "  " does not search.
                newBinding1.searchInput.text?.let {
                    it.trim().let {
                        if (!it.isBlank()) {
                            (newBinding as SearchLocationActivity).searchPlaces()
                        }
                    }
                }
                Unit
            }

            11 -> {
                val newSearch = second as SearchedPlaces
                val instance = first as SearchLocationActivity
                // runOnUiThread runs the runnable at once when already on the main thread, and
                // posts it otherwise.
                instance.runOnUiThread(SearchedPlaceRunnable(newSearch, instance))
            }

            else -> {
                // With no activity, nothing happens. Otherwise second, which may be null, is
                // returned as "doc_id" with RESULT_OK and the activity finishes.
                val currentActivity = (first as Fragment).activity
                val packageName = second as String?

                currentActivity?.let {
                    val intent = Intent()
                    intent.putExtra("doc_id", packageName)
                    currentActivity.setResult(
                        Activity.RESULT_OK,
                        intent
                    )
                    currentActivity.finish()
                }
                Unit
            }
        }
    }
}
