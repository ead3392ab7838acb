/*
 * Fills the alert detail sheet's views from one alert: icon, title, location, description,
 * creation date, net vote count, and the state of the vote and delete buttons. As a function it
 * receives action and item pairs from a stream and rebinds only for an update to the alert
 * currently selected in the view model. The fragment also calls bindAlert directly whenever the
 * selected item changes, so both paths share the same binding logic.
 */
package app.alertdetail

import units.SpeedUnit
import app.ads.AppPreferences
import app.ui.setGone
import app.ui.setVisible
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
                if (action == ItemAction.UPDATE && reportItem.alert.docId == selectedAlertId) {
                    bindAlert(reportItem.alert)
                }
            }
        }

        fun bindAlert(alertItem: BelneRia) {
            val view = fragment.binding

            // Types without a dedicated drawable fall back to the generic warning icon.
            val iconResId = when (alertItem.type) {
                AlertType.Police -> R.drawable.ic_police
                AlertType.TrafficJam -> R.drawable.ic_traffic_jam
                AlertType.FixedSpeedCamera -> R.drawable.ic_fixed_speed_camera
                AlertType.DangerOnTheRoad -> R.drawable.ic_warning_triangle
                AlertType.Accident -> R.drawable.ic_car_crash
                AlertType.Helicopter -> R.drawable.ic_helicopter
                AlertType.Drone -> R.drawable.ic_drone
                AlertType.WildFire -> R.drawable.ic_wildfire
                AlertType.LandSlide -> R.drawable.ic_landslide
                AlertType.MobileSpeedCamera -> R.drawable.ic_mobile_speed_camera
                else -> R.drawable.ic_warning
            }
            Glide.with(view.root)
                .load(iconResId)
                .into(view.imageView)

            // Titles follow the same mapping as the icons, with a generic warning title for any
            // other type.
            val alertTitle = when (alertItem.type) {
                AlertType.Police -> R.string.txt_police_alert
                AlertType.TrafficJam -> R.string.alert_type_traffic_jam
                AlertType.FixedSpeedCamera -> R.string.txt_fixed_speed_camera
                AlertType.DangerOnTheRoad -> R.string.alert_type_danger_on_the_road
                AlertType.Accident -> R.string.alert_type_accident
                AlertType.Helicopter -> R.string.alert_type_helicopter
                AlertType.Drone -> R.string.alert_type_drone
                AlertType.WildFire -> R.string.alert_type_wildfire
                AlertType.LandSlide -> R.string.alert_type_landslide
                AlertType.MobileSpeedCamera -> R.string.txt_mobile_speed_camera
                else -> R.string.warning_alert_title
            }
            view.textType.text = fragment.getString(alertTitle)
            view.textLocation.text = alertItem.locationName

            // Camera alerts prefix the limit and unit: a limit of 50 in KM gives "(50 km/h) "
            // followed by the message, and other units use their lowercased enum name. Other
            // alerts show the message, or the good-luck text when it is empty.
            val alertDescription =
                if (alertItem.type == AlertType.MobileSpeedCamera || alertItem.type == AlertType.FixedSpeedCamera) {
                    "(${alertItem.speedLimit} ${if (alertItem.speedUnit == SpeedUnit.KM) "km/h" else alertItem.speedUnit.name.lowercase()}) ${if (!alertItem.message.isNullOrEmpty()) alertItem.message else ""}"
                } else if (!alertItem.message.isNullOrEmpty()) {
                    alertItem.message
                } else {
                    fragment.getString(R.string.good_luck)
                }
            view.textDescription.setText(alertDescription)

            // timeCreate is passed to Date as epoch milliseconds and printed in the device locale
            // and time zone as day, short month, year, then 24-hour time.
            val alertTxtDate = SimpleDateFormat(
                "dd MMM yyyy, HH:mm", Locale.getDefault()
            ).format(Date(alertItem.timeCreate))

            view.textDate.setText(alertTxtDate)

            // The net vote count: likes minus dislikes.
            view.textLikeCount.text = (alertItem.like - alertItem.disLike).toString()

            // show delete button for own alerts or heavily disliked ones
            if (alertItem.deviceId == AppPreferences.getFirebaseId()
                || (alertItem.like - alertItem.disLike) <= -3) {

                // A net score of -3 or below qualifies, for example 1 like and 4 dislikes gives
                // -3; ownership is the device id matching the stored Firebase id.
                view.buttonShowDelete.setVisible()
            } else {
                view.buttonShowDelete.setGone()
            }

            // update like
            view.buttonLike.isEnabled = !alertItem.liked

            // update dislike
            view.buttonDislike.isEnabled = !alertItem.disLiked
        }
    }
