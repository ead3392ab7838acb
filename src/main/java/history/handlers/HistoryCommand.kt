/*
 * Runs one history-screen action chosen by kind. Kind 0 deletes the selected tracks on the IO
 * dispatcher, rebuilds the shown list without them while keeping native ads near their old places,
 * then leaves edit mode on the main thread. Kind 1 opens the compass, kind 2 opens the settings,
 * and any other kind finishes all the app's tasks and calls the home screen's process-close
 * helper.
 */
package history.handlers

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.valledex.speedmeter.data.model.TrackRecord
import com.valledex.speedmeter.ui.component.newhome.HomeBaseActivity
import com.valledex.speedmeter.ui.component.newhome.compass.CompassActivity
import com.valledex.speedmeter.ui.component.newhome.history.HistoryActivity
import com.valledex.speedmeter.ui.component.newhome.setting.SettingsActivity
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryCommand(private val activity: HistoryActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val viewModel = activity.createViewModel()
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    // With no selection set, nothing is deleted or rebuilt, but edit mode is still
                    // left below.
                    val ids = viewModel.selectedIds.value
                    if (ids != null) {
                        viewModel.repository.deleteTracksById(ids.toIntArray())
                        val current = viewModel.tracks.value
                        if (current != null) {
                            val actual = ArrayList<Any>()
                            val placeholder = ArrayList<Pair<Int, NativeAd>>()
                            // Kept records stay in order, each ad is remembered with its old
                            // index, and items of any other type are dropped.
                            current.forEachIndexed { index, element ->
                                if (element is TrackRecord) {
                                    if (!ids.contains(element.id)) {
                                        actual += element
                                    }
                                } else if (element is NativeAd) {
                                    placeholder.add(Pair(index, element))
                                }
                            }
                            // Ads go back in ascending old index, so each insert shifts later
                            // ones: [A, ad, B, C] minus B gives [A, C], then [A, ad, C]; an ad
                            // whose index lies past the new end is destroyed.
                            placeholder.forEach { (idx, native) ->
                                if (idx <= actual.size) {
                                    actual.add(idx, native)
                                } else {
                                    native.destroy()
                                }
                            }
                            viewModel.tracks.postValue(actual)
                        }
                    }
                    withContext(Dispatchers.Main) { viewModel.exitEditMode() }
                }
            }
            1 -> {
                val intent = Intent(activity, CompassActivity::class.java)
                activity.startActivity(intent)
            }
            2 -> {
                val intent = Intent(activity, SettingsActivity::class.java)
                activity.startActivity(intent)
            }
            else -> {
                val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                activityManager.appTasks.forEach { it.finishAndRemoveTask() }
                HomeBaseActivity.killProcessOnCloseIfNeeded()
            }
        }
    }
}
