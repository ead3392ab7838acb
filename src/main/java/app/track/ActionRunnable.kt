package app.track

import app.ads.AppPreferences
import app.dispatch.DelegatingRunnable
import app.tasks.DispatchRunnable
import app.util.AppUtils
import com.valledex.speedmeter.data.model.TrackRecord
import com.valledex.speedmeter.ui.component.history.TrackRecordActivity
import units.SpeedUnit

/**
 * Results that reach the saved-track screen. Kind 1 gets the record read by id (on a background
 * thread) and opens it on the UI thread, 6 gets the track's points and draws them, 7 gets the record
 * and shows its details, and any other kind gets the Uri of a saved track image.
 */
class ActionRunnable(private val activity: TrackRecordActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (kind) {
            1 -> (input as TrackRecord?)?.let { activity.runOnUiThread(DelegatingRunnable(15, activity, it)) }
            // A track with no recorded point has no route to draw.
            6 -> if (!(input as List<*>?).isNullOrEmpty()) DispatchRunnable(activity.binding, activity, input, 1).run()
            7 -> {
                val record = input as TrackRecord? ?: return
                val binding = activity.binding
                val unit = SpeedUnit.valueOf(AppPreferences.getSpeedUnit())
                binding.titleText.text = record.name.ifEmpty { AppUtils.formatDateTime(record.startTime, activity) }
                binding.tvDate.text = AppUtils.formatDateTime(record.startTime, activity)
                binding.tvDistance.text = AppUtils.formatDistance(unit, record.distance, false)
                binding.tvDuration.text = AppUtils.formatHoursMinutesSeconds(record.duration)
                AppUtils.reportSpeed(unit, record.avgSpeed) { value, symbol -> binding.tvAvgSpeed.text = "$value $symbol" }
                AppUtils.reportSpeed(unit, record.maxSpeed) { value, symbol -> binding.tvMaxSpeed.text = "$value $symbol" }
                binding.tvStartTime.text = AppUtils.formatClockTime(record.startTime)
                binding.tvEndTime.text = AppUtils.formatClockTime(record.endTime)
                binding.tvStartAddress.text = record.startPlaceName
                binding.tvEndAddress.text = record.endPlaceName
            }
            else -> activity.runOnUiThread(DelegatingRunnable(16, input, activity))
        }
    }
}
