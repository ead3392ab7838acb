/*
 * Handles one screen callback with a single input, and the kind chooses which callback it is. Kind
 * 0 reloads one track, or loads and formats all records when the list is empty. Kinds 1 and 2
 * serve as the list adapter's click and selection callbacks. Kind 3 merges the native ad into the
 * track list and updates the RecyclerView. Kind 4 redraws rows for a unit change, kind 5 for a
 * selection change, and any other kind for a theme change. All kinds share state through the
 * activity's view model: tracks, selectedIds, selectionMode, nativeAd and nativeAdShown.
 */
package history.handlers

import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import app.action.ActionRunner
import app.ads.AppPreferences
import app.ads.ItemNativeAdLoader
import app.history.ui.TrackAdapter
import app.ui.ListDiffCallback
import app.ui.ItemNativeAdCallback
import app.ui.ThemeColor
import app.ui.setGradientColors
import app.ui.themedColor
import app.util.ActivityHelper
import app.util.AppUtils
import app.state.PolylineEvent
import app.state.UiStateContent
import androidx.core.widget.TextViewCompat
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.NativeItem
import config.RemoteConfig
import units.SpeedUnit
import com.valledex.speedmeter.data.model.NativeState
import com.valledex.speedmeter.data.model.TrackRecord
import com.valledex.speedmeter.ui.component.newhome.history.HistoryActivity
import com.valledex.speedmeter.utils.WrapContentLinearLayoutManager
import java.util.Locale
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HistoryHandler(private val activity: HistoryActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                val event = input as PolylineEvent
                if (event is UiStateContent) {
                    val idx = event.value
                    // A null index does nothing. A non-empty list reloads only that track; an
                    // empty or unset list is filled from all stored records instead.
                    if (idx != null) {
                        val safe = idx
                        val vm = activity.createViewModel()
                        if (vm.tracks.value?.isNotEmpty() == true)
                            vm.viewModelScope.launch(Dispatchers.IO) {
                                vm.reloadTrack(safe)
                            }
                        else {
                            vm.viewModelScope.launch(Dispatchers.IO) {
                                val records = vm.repository.getTrackRecords()
                                val newRecords = ArrayList<TrackRecord>()
                                val rawFormat = records.toMutableList()
                                val unitType = AppUtils.getDistanceUnitType(vm.speedUnit)
                                val unit = AppUtils.getDistanceUnitSymbol(vm.speedUnit)
                                rawFormat.forEach { record ->
                                    if (record.name.isEmpty()) record.name = AppUtils.formatDateTime(record.startTime, vm.getContext())
                                    record.startTimeAtString = AppUtils.formatClockTime(record.startTime)
                                    record.endTimeAtString = AppUtils.formatClockTime(record.endTime)
                                    record.durationAtString = AppUtils.formatHoursMinutesSeconds(record.duration)
                                    record.timeLeft = AppUtils.formatRelativeTime(record.endTime, vm.getContext())
                                    // Distance is scaled by the unit's factor and shown with two
                                    // decimals in the default locale, then a space and the unit
                                    // symbol; for example 1.234 with factor 1 becomes "1.23"
                                    // followed by the symbol.
                                    record.distanceAtString = String.format(Locale.getDefault(), "%.2f", record.distance * unitType.factor) + " $unit"
                                }
                                newRecords.addAll(rawFormat)
                                vm.tracks.postValue(newRecords)
                            }
                        }
                    }
                }
            }
            1 -> {
                val record = input as TrackRecord
                ActivityHelper.runOnActivity(activity, ActionRunner(6, activity, record))
            }
            2 -> {
                val track = input as TrackRecord
                val viewModel = activity.createViewModel()
                // Any selection tap enters selection mode, even when no id set exists yet.
                viewModel.selectionMode = true
                val ids = viewModel.selectedIds.value
                if (ids != null) {
                    if (ids.contains(track.id)) {
                        ids.remove(track.id)
                    } else {
                        ids.add(track.id)
                    }
                    // The same set is assigned back so LiveData notifies its observers of the
                    // toggle, because the set itself was changed in place above.
                    viewModel.selectedIds.value = ids
                }
            }
            3 -> {
                val result = (input as List<Any>).toMutableList()
                val viewModel = activity.createViewModel()
                val newData = if (!AppPreferences.isPremiumUser()) {
                    val adEnabled = RemoteConfig.getInstance().getBoolean("is_show_item_native_history")
                    if (adEnabled) {
                        // Ads are stripped before being placed again. From API 24 every non-record
                        // item is removed; below that, only the first occurrence of the view
                        // model's nativeAd object is removed.
                        if (Build.VERSION.SDK_INT >= 24) {
                            result.removeIf { it !is TrackRecord }
                        } else {
                            result.remove(viewModel.nativeAd)
                        }
                        // Position and spacing come from remote config, clamped to at least 0 and
                        // 1, so a spacing of 0 or below still moves the next slot forward.
                        val baseRemoteIndex = max(RemoteConfig.getInstance().getDouble("history_native_position").toInt(), 0)
                        val remoteEvery = max(RemoteConfig.getInstance().getDouble("history_native_item_distance").toInt(), 1)
                        val mergedList = ArrayList<Any>()
                        // A failed ad leaves the records as they are.
                        if (viewModel.nativeAd.state == NativeState.Failed) {
                            mergedList.addAll(result)
                        } else {
                            var nextAdIndex = baseRemoteIndex
                            var insertedAdCount = 0
                            for (itemIndex in result.indices) {
                                // The ad is checked only before adding a record, so it never ends
                                // the list and never appears when the first position exceeds the
                                // record count. Example with position 2, spacing 3 and eight
                                // records: r0 r1 ad r2 r3 r4 ad r5 r6 r7, where the second slot is
                                // 2 + 1 × 4 = 6. The same ad object fills every slot.
                                val isTimeToInsertAd = mergedList.size == nextAdIndex
                                if (isTimeToInsertAd) {
                                    mergedList.add(viewModel.nativeAd)
                                    insertedAdCount++
                                    nextAdIndex = baseRemoteIndex + insertedAdCount * (remoteEvery + 1)
                                }
                                mergedList.add(result[itemIndex])
                            }
                        }
                        mergedList
                    } else {
                        result
                    }
                } else {
                    // Skip insert ads
                    result
                }
                // Update UI
                val binding = activity.binding
                val emptyView = activity.binding.layoutEmpty
                // The empty view shows only when the merged list has no items.
                newData.isEmpty().run { if (this) View.VISIBLE else View.GONE }.let(emptyView::setVisibility)
                val recycler = binding.rvHistory
                val adapter = recycler.adapter
                val trackAdapter = adapter as? TrackAdapter
                // The first call creates the layout manager and adapter, wiring handlers of kinds
                // 1 and 2 as its click and selection callbacks; later calls update that adapter's
                // items.
                if (trackAdapter == null) {
                    WrapContentLinearLayoutManager(activity, 1, false).let(recycler::setLayoutManager)
                    val onClick = HistoryHandler(activity, 1)
                    val onSelected = HistoryHandler(activity, 2)
                    newData.let { TrackAdapter(it, onClick, onSelected) }.let(recycler::setAdapter)
                } else {
                    val itemCount = trackAdapter.itemCount
                    val newSize = newData.size
                    val data = trackAdapter.items
                    // An unchanged count rebinds every row in place with payload true, with no
                    // moves or inserts.
                    if (itemCount == newSize) {
                        val oldSize = data.size
                        data.clear()
                        data.addAll(newData)
                        trackAdapter.notifyItemRangeChanged(0, oldSize, true)
                    } else {
                        // The diff is computed before the shared item list is cleared, since it
                        // compares that list's old contents with the new data.
                        val diffResult = DiffUtil.calculateDiff(ListDiffCallback(data, newData, 0))
                        data.clear()
                        data.addAll(newData)
                        diffResult.dispatchUpdatesTo(trackAdapter)
                    }
                }
                // Native ad.
                ItemNativeAdLoader.instance.let { loader ->
                    val remoteEvery = max(RemoteConfig.getInstance().getDouble("history_native_item_distance").toInt(), 1)
                    // One ad load is requested per view model, once result (the list without ads
                    // when ads are enabled) holds at least as many items as the spacing; the flag
                    // is set before loading so later calls skip it.
                    if (result.isNotEmpty() && result.size >= remoteEvery && !activity.createViewModel().nativeAdShown) {
                        activity.createViewModel().nativeAdShown = true
                        loader.loadItemNative(activity, ItemNativeAdCallback(activity, 4))
                    }
                }
            }
            4 -> {
                val data = input as SpeedUnit
                val adapter = (activity.binding).rvHistory.adapter as TrackAdapter?
                if (adapter != null) {
                    val itemCount = adapter.itemCount
                    // Every row is rebound with payload true so each is redrawn after a unit
                    // change.
                    adapter.notifyItemRangeChanged(0, itemCount, true)
                }
            }
            5 -> {
                val data = input as List<Int>
                val binding = activity.binding
                val actionLayout = binding.layoutAction
                // The action bar shows while at least one id is selected.
                val isVisible = data.isNotEmpty()
                val state = if (isVisible) View.VISIBLE else View.GONE
                actionLayout.setVisibility(state)
                // Edit mode swaps the edit button for "select all" and "cancel".
                val editing = activity.createViewModel().selectionMode
                binding.editButton.visibility = if (editing) View.GONE else View.VISIBLE
                binding.selectAllText.visibility = if (editing) View.VISIBLE else View.GONE
                binding.cancelButton.visibility = if (editing) View.VISIBLE else View.GONE
                val adapter = (activity.binding).rvHistory.adapter as TrackAdapter?
                if (adapter != null) {
                    val isSelectionMode = activity.createViewModel().selectionMode
                    val selectedIds = adapter.selectedIds
                    var hasChanged = true
                    // hasChanged is false only when exactly one of the old and new selections is
                    // empty, that is, when selection has just begun or has just been emptied. It
                    // must be read before the adapter's set is replaced below. Example: old empty
                    // and new [3] gives false; old [3] and new [3, 5] gives true.
                    if ((selectedIds.isNotEmpty() || data.isNotEmpty()) && (selectedIds.isEmpty() || data.isEmpty())) {
                        hasChanged = false
                    }
                    adapter.selectionMode = isSelectionMode
                    selectedIds.clear()
                    selectedIds.addAll(data)
                    val itemCount = adapter.itemCount
                    adapter.notifyItemRangeChanged(0, itemCount, hasChanged)
                }
            }
            else -> {
                val value = input as ThemeColor
                val binding = activity.binding
                val adapter = (activity.binding).rvHistory.adapter as TrackAdapter?
                if (adapter != null) {
                    adapter.themeColor = value
                    adapter.notifyItemRangeChanged(0, adapter.itemCount, true)
                }
                // Colors resolved from theme attributes for the selected theme.
                val titleEndColor = activity.themedColor(value, R.attr.text_color)
                val accentColor = activity.themedColor(value, R.attr.accentColor)
                val gradientStart = activity.themedColor(value, R.attr.textGradientStart)
                val gradientEnd = activity.themedColor(value, R.attr.textGradientEnd)
                val titleStartColor = activity.themedColor(value, R.attr.titleColor)
                val tintColor = ColorStateList.valueOf(accentColor)

                // The title is given a start and an end color and invalidated so it is drawn again
                // with them.
                binding.tvTitle.apply {
                    setTextColor(titleStartColor)
                    startColor = titleStartColor
                    endColor = titleEndColor
                    invalidate()
                }
                binding.speedometerView.background = ActivityHelper.themedBackground(activity, value)
                binding.deleteButton.apply {
                    TextViewCompat.setCompoundDrawableTintList(this, tintColor)
                    setTextColor(accentColor)
                }
                binding.topNavGradient.setGradientColors(gradientStart, gradientEnd)
                // Ordinals 0 to 6 each select their own icon resource, and any other ordinal
                // throws.
                binding.themeIcon.setImageResource(
                    when (value.ordinal) {
                        0 -> 2131231198
                        1 -> 2131231199
                        2 -> 2131231200
                        3 -> 2131231201
                        4 -> 2131231202
                        5 -> 2131231203
                        6 -> 2131231204
                        else -> throw NoWhenBranchMatchedException()
                    }
                )
            }
        }
    }
}
