package app.alertdetail

import H2.SpeedUnit
import app.ads.AppPreferences
import app.ui.ViewUtils
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.AlertType
import com.valledex.speedmeter.data.model.ItemAction
import com.valledex.speedmeter.data.model.BelneRia
import com.valledex.speedmeter.data.model.TrafficClusterItem
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AlertBindAction(
        private val fragment: AlertDetailFragment
    ) : (Pair<ItemAction, TrafficClusterItem>?) -> Unit {

        override fun invoke(pairEvent: Pair<ItemAction, TrafficClusterItem>?) {
            pairEvent?.let { (action, reportItem) ->
                val selectedAlertId = fragment.getViewModel().liveCamLiveDataView.value?.alert?.docId
                // Only UPDATE events for the alert currently on screen rebind; updates to any
                // other item are ignored.
                if (action == ItemAction.UPDATE && reportItem.alert.docId == selectedAlertId) {
                    bindAlert(reportItem.alert)
                }
            }
        }

        fun bindAlert(alertItem: BelneRia) {
            val view = fragment.binding

            // Any type not listed falls back to the generic warning icon and, below, the warning
            // title.
            val iconResId = when (alertItem.type) {
                AlertType.LongFreeze -> R.drawable.ic_freeze
                AlertType.LongWorkZones -> R.drawable.ic_work_zones
                AlertType.FixedSpeedCamera -> R.drawable.ic_fixed_speed_cam
                AlertType.RedLightCamera -> R.drawable.ic_red_light_cam
                AlertType.BusLane -> R.drawable.ic_bus_lane
                AlertType.RailwayLevelCrossing -> R.drawable.ic_railway
                AlertType.AverageSpeedCamera -> R.drawable.ic_average_speed_cam
                AlertType.SchoolZone -> R.drawable.ic_school_zone
                AlertType.Barrier -> R.drawable.ic_barrier
                AlertType.MobileSpeedCamera -> R.drawable.ic_mobile_speed_cam
                else -> R.drawable.ic_warning
            }
            Glide.with(view.root)
                .load(iconResId)
                .into(view.imageView)

            val alertTitle = when (alertItem.type) {
                AlertType.LongFreeze -> R.string.freeze_alert_title
                AlertType.LongWorkZones -> R.string.work_zone_alert_title
                AlertType.FixedSpeedCamera -> R.string.speed_camera_title
                AlertType.RedLightCamera -> R.string.redlight_camera_title
                AlertType.BusLane -> R.string.bus_lane_camera_title
                AlertType.RailwayLevelCrossing -> R.string.railway_level_crossing_title
                AlertType.AverageSpeedCamera -> R.string.avg_speed_camera_title
                AlertType.SchoolZone -> R.string.school_zone_title
                AlertType.Barrier -> R.string.barrier_alert_title
                AlertType.MobileSpeedCamera -> R.string.mobile_speed_camera_title
                else -> R.string.warning_alert_title
            }
            view.textType.text = fragment.getString(alertTitle)
            view.textLocation.text = alertItem.locationName

            // Camera alerts prefix the limit: 50 with KM gives "(50 km/h) Slow down", and other
            // units use the lowercased enum name. An empty message leaves "(50 km/h) " with a
            // trailing space.
            val alertDescription =
                if (alertItem.type == AlertType.MobileSpeedCamera || alertItem.type == AlertType.FixedSpeedCamera) {
                    "(${alertItem.speedLimit} ${if (alertItem.speedUnit == SpeedUnit.KM) "km/h" else alertItem.speedUnit.name.lowercase()}) ${if (!alertItem.message.isNullOrEmpty()) alertItem.message else ""}"
                } else if (!alertItem.message.isNullOrEmpty()) {
                    alertItem.message
                } else {
                    // Non-camera alerts with no message show the good_luck text rather than an
                    // empty line.
                    fragment.getString(R.string.good_luck)
                }
            view.textDescription.setText(alertDescription)

            // timeCreate is read as epoch milliseconds and shown on a 24-hour clock with the
            // device locale's month names.
            val alertTxtDate = SimpleDateFormat(
                "dd MMM yyyy, HH:mm", Locale.getDefault()
            ).format(Date(alertItem.timeCreate))

            view.textDate.setText(alertTxtDate)

            ViewUtils.bindLikeCount(
                view.textLikeCount,
                alertItem.like,
                alertItem.disLike
            )

            // show delete button for own alerts or heavily disliked ones
            if (alertItem.deviceId == AppPreferences.getFirebaseId()
                || (alertItem.like - alertItem.disLike) <= -3) {

                ViewUtils.show(view.buttonShowDelete)
            }

            // update like
            view.buttonLike.isEnabled = !alertItem.liked

            // update dislike
            view.buttonDislike.isEnabled = !alertItem.disLiked
        }
    }
