/*
 * Routes map-screen events to MapActivity using an integer callback id fixed at construction.
 * invoke casts its single Any? argument to the type that id expects and then updates the
 * activity's binding views, its view model, the map camera, polylines or the cluster manager.
 * Several branches build new CallbackRunnable instances with other ids and pass them to dialogs,
 * formatters, queries or loaders, so one event can later reach another branch: 19 leads to 15, 21
 * to 27, 25 to 14, and 17 to 22. Shared state lives in the activity's view model and in
 * SpeedStateHolder.speedData, which several branches read to replay the three indicator
 * animations. If the item has the wrong type for an id, the cast at the top of that branch throws
 * a ClassCastException.
 */
package app.map

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import app.action.ActionRunner
import app.ads.AppPreferences
import app.dispatch.UiRunnable
import app.state.PolylineEvent
import app.ui.styledColor
import units.SpeedUnit
import app.speedmeter.LoadTrackPath
import app.speedmeter.SpeedStateHolder
import app.ui.MultiListener
import app.ui.PermissionHelper
import app.ui.ThemeColor
import app.ui.removeAccents
import app.ui.setGradientColors
import app.ui.themedColor
import app.util.ActivityHelper
import app.util.AppUtils
import callbacks.CameraCallback
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.ItemAction
import com.valledex.speedmeter.data.model.LiteLocation
import com.valledex.speedmeter.data.model.LiteRecord
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.model.BelneRia
import com.valledex.speedmeter.data.model.MapMarkerType
import com.valledex.speedmeter.data.model.MultiClusterItem
import com.valledex.speedmeter.data.model.TrafficClusterItem
import com.valledex.speedmeter.data.repository.LiveCameraRepository
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.valledex.speedmeter.utils.retrofitapi.model.Route
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.FirebaseFirestore
import functions.PointCollector
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Callback that handles the map screen's actions.
 *
 * @param callbackId The callback action identifier.
 */
class CallbackRunnable(
    val activity: MapActivity,
    val callbackId: Int
) : (Any?) -> Unit {
    /**
     * Picks the branch by callbackId. Ids 0 through 28 each have their own branch. Every other id,
     * such as the 29 passed by branch 23, falls to the final else branch, which expects a Boolean.
     */
    override fun invoke(item: Any?) {
        when (callbackId) {
            0 -> {
                val webcam = item as LiveWebcam
                with(activity) {
                    // Runs MapActionCallback with id 1 on the activity through ActivityHelper. The
                    // cast above still requires the item to be a LiveWebcam.
                    ActivityHelper.runOnActivity(this, MapActionCallback(this, 1))
                }
            }

            1 -> {
                val isLoading = item as Boolean
                // The activity works out its loading state itself, but the item must still be a
                // Boolean for the cast.
                activity.updateLoadingState()
            }

            2 -> {
                val text = item as String
                with(activity) {
                    // Branches 2 and 3 write a String item straight into the top and bottom text
                    // views, replacing whatever was there.
                    binding.textTop.text = text
                }
            }

            3 -> {
                val text = item as String
                with(activity) {
                    binding.textBottom.text = text
                }
            }

            4 -> {
                val pair = item as Pair<*, *>?
                with(activity) {
                    // pendingJob serves as the cluster manager here. If there is no manager, or
                    // the pair is null, this branch does nothing.
                    createViewModel().pendingJob?.let { clusterManager ->
                        pair?.let {
                            // The pair's first value must be an ItemAction and the second a
                            // TrafficClusterItem. The item is converted to the map's
                            // MultiClusterItem before it reaches the manager.
                            val (actionId, clusterItem) = pair
                            // REMOVE maps to removeItem and ADD maps to addItem. Every other
                            // ItemAction value updates the existing item instead.
                            when (actionId as ItemAction) {
                                ItemAction.REMOVE -> clusterManager.removeItem(
                                    (clusterItem as TrafficClusterItem).toMultiClusterItem()
                                )

                                ItemAction.ADD -> clusterManager.addItem(
                                    (clusterItem as TrafficClusterItem).toMultiClusterItem()
                                )

                                else -> clusterManager.updateItem(
                                    (clusterItem as TrafficClusterItem).toMultiClusterItem()
                                )
                            }
                            // Reclusters after each single add, remove or update, so the markers
                            // drawn match the manager's current items.
                            clusterManager.cluster()
                        }
                    }
                }
            }

            5 -> {
                val confirm = item as Boolean
                with(activity) {
                    // Passes the Boolean confirm flag to ActionRunner with id 7, run on the
                    // activity through ActivityHelper.
                    ActivityHelper.runOnActivity(this, ActionRunner(7, confirm, activity))
                }
            }

            6 -> {
                val theme = item as ThemeColor
                with(activity) {
                    with(binding) {
                        // Resolves five theme attributes once for this ThemeColor; they are reused
                        // for the text, tints, drawables, polylines and icon below.
                        val primary = activity.themedColor(theme, R.attr.text_color)
                        val secondary = activity.themedColor(theme, R.attr.accentColor)
                        val third = activity.themedColor(theme, R.attr.textGradientStart)
                        val fourth = activity.themedColor(theme, R.attr.textGradientEnd)
                        // tuneAccent colors the title and the navigation polyline. primary colors
                        // most text, icons and the route polyline. secondary colors the counters
                        // and the progress bar.
                        val tuneAccent = activity.themedColor(theme, R.attr.titleColor)

                        val primaryTintList = ColorStateList.valueOf(primary)
                        val secondaryTintList = ColorStateList.valueOf(secondary)

                        // --- Text & Typography ---
                        titleGradientText?.apply {
                            setTextColor(tuneAccent)
                            // The gradient title needs both end colors set and then invalidate
                            // called, so the view redraws with the new gradient.
                            startColor = tuneAccent
                            endColor = primary
                            invalidate()
                        }

                        subtitleText.setTextColor(primary)
                        statusText.setTextColor(primary)
                        recordText.setTextColor(primary)

                        // --- Status Text ---
                        val statusColor = ContextCompat.getColor(
                            activity,
                            2131099709
                        )
                        // This when lists every ThemeColor value and has no else. Adding a theme
                        // value therefore stops this expression from compiling until a case is
                        // added, and the same holds for the icon choice further down.
                        val statusStroke = when (theme) {
                            ThemeColor.BRIGHT_LIME -> activity.styledColor(2131952140, R.attr.text_color)
                            ThemeColor.SPRING_GREEN -> activity.styledColor(2131952226, R.attr.text_color)
                            ThemeColor.ORANGE -> activity.styledColor(2131952141, R.attr.text_color)
                            ThemeColor.PINK -> activity.styledColor(2131952223, R.attr.text_color)
                            ThemeColor.PURPLE -> activity.styledColor(2131952224, R.attr.text_color)
                            ThemeColor.CYAN -> activity.styledColor(2131952225, R.attr.text_color)
                            ThemeColor.WHITE -> activity.styledColor(2131952227, R.attr.text_color)
                        }
                        // Converts 1dp to whole pixels for the stroke. At density 2.0 this gives 2
                        // px; at density 1.5 it gives 1.5, which toInt truncates to 1 px.
                        val strokeWidth = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            1f, resources.displayMetrics
                        ).toInt()
                        // Builds a new oval GradientDrawable on each theme change, filled with the
                        // fixed status color and outlined in the theme's stroke color.
                        statusText.background =
                            GradientDrawable().apply {
                                shape = GradientDrawable.OVAL
                                setColor(statusColor)
                                val strokeColor = statusStroke
                                setStroke(strokeWidth, strokeColor)
                            }
                        // Both halves of the status text take the primary color, so the speed and
                        // its unit symbol match.
                        statusText.setLeftColor(primary)
                        statusText.setRightColor(primary)

                        // --- Icons & Indicators ---
                        TextViewCompat.setCompoundDrawableTintList(recordText, primaryTintList)
                        TextViewCompat.setCompoundDrawableTintList(timeText, primaryTintList)
                        TextViewCompat.setCompoundDrawableTintList(distanceText, primaryTintList)
                        TextViewCompat.setCompoundDrawableTintList(avgText, primaryTintList)
                        TextViewCompat.setCompoundDrawableTintList(maxText, primaryTintList)

                        // Replays the distance, average speed and max speed indicators from
                        // SpeedStateHolder. Each value falls back to 0 when no speed data has been
                        // posted yet.
                        animateIndicatorStop(
                            SpeedStateHolder.speedData.value?.distance
                                ?: 0f
                        )
                        animateIndicatorStart(
                            SpeedStateHolder.speedData.value?.avgSpeed
                                ?: 0f
                        )
                        animateIndicatorReset(
                            SpeedStateHolder.speedData
                                .value?.maxSpeed ?: 0f
                        )

                        // --- Backgrounds & Decorations ---
                        val backDrawable = ActivityHelper.themedBackground(activity, theme)
                        // ActivityHelper supplies the background drawable for this theme,
                        // replacing the backgroundView's previous one.
                        backgroundView.background = backDrawable

                        // --- Counter & Progress ---
                        TextViewCompat.setCompoundDrawableTintList(countFirstText, secondaryTintList)
                        TextViewCompat.setCompoundDrawableTintList(countSecondText, secondaryTintList)

                        countFirstText.setTextColor(secondary)
                        countSecondText.setTextColor(secondary)

                        // progressBar and its indeterminate drawable may each be null; if either
                        // is, the tint is skipped.
                        progressBar
                            ?.apply {
                                indeterminateDrawable?.setTint(secondary)
                            }

                        // Tint the card's glow border layer
                        val bgColor = activity.themedColor(theme, R.attr.glowBorderColor)
                        // The glow tint is applied only when the card background is a
                        // LayerDrawable that has a glow_border layer. Otherwise the as? cast and
                        // the null checks leave the background unchanged.
                        val cardBackground = contentCard.background as? LayerDrawable
                        cardBackground?.findDrawableByLayerId(R.id.glow_border)
                            ?.setTint(bgColor)

                        // Polyline trên map
                        createViewModel().routePolyline?.color = primary
                        createViewModel().navigationPolyline?.color = tuneAccent

                        // infoText, when present, gets a gradient running from the
                        // textGradientStart color to the textGradientEnd color.
                        infoText?.let { tv ->
                            tv.setGradientColors(third, fourth)
                        }

                        // Icon matching the theme
                        iconImage?.let { iv ->
                            val iconRes = when (theme) {
                                ThemeColor.BRIGHT_LIME -> 2131231242
                                ThemeColor.SPRING_GREEN -> 2131231243
                                ThemeColor.ORANGE -> 2131231244
                                ThemeColor.PINK -> 2131231245
                                ThemeColor.PURPLE -> 2131231246
                                ThemeColor.CYAN -> 2131231247
                                ThemeColor.WHITE -> 2131231248
                            }
                            // The icon is looked up per theme through the exhaustive when above
                            // and only set when iconImage exists in this layout.
                            iv.setImageResource(iconRes)
                        }
                    }
                }
            }

            7 -> {
                val speed = item as Int
                with(activity) {
                    with(binding) {
                        // Shows the Int speed as plain decimal digits in the counter.
                        counterText.text = speed.toString()
                    }
                }
            }

            8 -> {
                val location = item as LiteLocation
                with(activity) {
                    with(binding) {
                        with(location) {
                            // The report button needs a fix, and shows with the side buttons.
                            btnToggleFocus.isVisible = btnSideButtons.isSelected
                            // For Camera
                            visibilityView.visibility =
                                if (selectedToggle.isSelected) View.VISIBLE else View.GONE
                            // When the first counter is hidden, the guide flag is cleared before
                            // it is read on the next line. The live-camera guide therefore runs
                            // only while that counter is visible.
                            if (countFirstText.visibility != View.VISIBLE) {
                                createViewModel().setShowLiveCamGuide(false)
                            }
                            // The guide path sorts the webcams by distance from this fix, with
                            // results going to CameraCallback id 12. It then clears the flag, so
                            // later fixes take the else path.
                            if (createViewModel().showLiveCamGuide) {
                                setupLiveCamView()
                                LiveCameraRepository.sortLiveWebcamsByDistance(
                                    latitude = lat,
                                    longitude = lon,
                                    callback = CameraCallback(12, activity, binding)
                                )
                                createViewModel().setShowLiveCamGuide(false)
                            } else {
                                if (isActive) {

                                    // Zoom falls back to 15 when there is no map, and maxOf keeps
                                    // the camera at zoom 15 or closer. For example, a current zoom
                                    // of 12 animates to 15, while a zoom of 17 stays at 17.
                                    val currentZoom = createViewModel().googleMap
                                        ?.cameraPosition
                                        ?.zoom ?: 15f

                                    createViewModel().googleMap?.animateCamera(
                                        CameraUpdateFactory.newLatLngZoom(
                                            LatLng(lat, lon),
                                            maxOf(currentZoom, 15f)
                                        ),
                                        CameraResetCallback(activity)
                                    )
                                }

                                // For Track
                                if (createViewModel().isNavigating) {
                                    // Xoay marker
                                    createViewModel().movingMarker?.apply {
                                        // Turns the moving marker to the fix's bearing. If no
                                        // marker exists, apply is skipped.
                                        rotation = bearing
                                    }

                                    // When isTracking is false, the camera snaps to the fix,
                                    // keeping zoom at least 15 and the current camera's other
                                    // fields as the base. It is rotated to the bearing and tilted
                                    // 45 degrees while navigating, or set to 0 for both otherwise.
                                    if (isTracking.not()) {
                                        // Camera SNAP ĐÚNG THEO NGƯỜI
                                        createViewModel().googleMap?.let { map ->
                                            map.animateCamera(
                                                CameraUpdateFactory.newCameraPosition(
                                                    CameraPosition.Builder(map.cameraPosition)
                                                        .zoom(maxOf(map.cameraPosition.zoom, 15f))
                                                        .target(LatLng(lat, lon))
                                                        .bearing(
                                                            if (createViewModel().isNavigating)
                                                                bearing else 0f
                                                        )
                                                        .tilt(
                                                            if (createViewModel().isNavigating)
                                                                45f else 0f
                                                        )
                                                        .build()
                                                )
                                            )
                                        }
                                    }


                                    // Refreshes the ETA from this fix first; then the view model
                                    // advances navigation with the same fix.
                                    updateEta(location)
                                    createViewModel().updateNavigation(
                                        activity,
                                        location
                                    )
                                }
                            }
                            // Runs for every fix, whichever of the paths above was taken.
                            loadDataInBackground()
                        }
                    }
                }
            }

            9 -> {
                val speed = item as Int
                with(activity) {
                    with(binding) {
                        // Writes the Int speed into the counter text, formatted with the default
                        // locale.
                        counterText
                            .text =
                            String.format(Locale.getDefault(), speed.toString())
                    }
                }
            }

            10 -> {
                val unit = item as SpeedUnit
                val baseDuration = SpeedStateHolder.speedData.value?.distance ?: 0f
                // For a SpeedUnit item, replays the distance, max speed and average speed
                // indicators from SpeedStateHolder, each falling back to 0 without data.
                activity.animateIndicatorStop(baseDuration)
                activity.animateIndicatorReset(SpeedStateHolder.speedData.value?.maxSpeed ?: 0f)
                activity.animateIndicatorStart(SpeedStateHolder.speedData.value?.avgSpeed ?: 0f)
            }

            11 -> {
                val loading = item as Boolean
                with(activity) {
                    with(binding) {
                        // While loading, the content card is disabled and the progress indicator
                        // is shown. A false value enables the card and hides the indicator again.
                        contentCard.isEnabled = loading.not()
                        pbLoading.visibility = if (loading) View.VISIBLE else View.GONE
                    }
                }
            }

            12 -> {
                val route = item as Route
                // Draws the route, then updates the ETA only if a current location has been
                // posted. With none yet, the ETA text stays as it was.
                activity.drawRoute(route)
                // Distance, time and arrival show at once, from the last fix.
                activity.createViewModel().currentLocation.value?.let { activity.updateEta(it) }
            }

            13 -> {
                val speedData = item as LiteRecord?
                with(activity) {
                    with(binding) {
                        // Runs the same indicator refresh as branch 10, then writes the record's
                        // GPS state and speed. A null record shows 0 for both.
                        animateIndicatorStop(
                            SpeedStateHolder.speedData.value?.distance
                                ?: 0f
                        )
                        animateIndicatorReset(
                            SpeedStateHolder.speedData
                                .value?.maxSpeed ?: 0f
                        )
                        animateIndicatorStart(
                            SpeedStateHolder.speedData.value?.avgSpeed
                                ?: 0f
                        )
                        // GPS state
                        recordText.text =
                            (speedData?.gpsState?.toInt() ?: 0).toString()
                        // Speed in the selected unit
                        val speed = (speedData?.speed ?: 0.0f)
                            .times(
                                createViewModel()
                                    .speedUnit.factor
                            )
                            .toInt()
                        // The left side shows the speed scaled by the view model's unit factor and
                        // truncated: 10.0 with a factor of 3.6 gives 36, and 2.5 with 3.6 gives 9.
                        // The right side shows the unit's symbol.
                        statusText.apply {
                            setTextLeft(speed.toString())
                            setTextRight(
                                AppUtils.getSpeedUnitSymbol(
                                    createViewModel().speedUnit
                                )
                            )
                        }
                    }
                }
            }

            14 -> {
                val points = item as List<*>
                // Hands the point list to UiRunnable id 6 through runOnUiThread. That runs it at
                // once on the UI thread and posts it from any other thread, such as the service
                // coroutine started in branch 25.
                activity
                    .runOnUiThread(
                        UiRunnable(6, points, activity)
                    )
            }

            15 -> {
                val time = item as String
                with(activity) {
                    with(binding) {
                        // Receives the text that AppUtils.formatDuration produces for branch 19
                        // and places it in timeText.
                        timeText.text = time
                    }
                }
            }

            16 -> {
                val polyline = item as PolylineEvent
                // Passes the PolylineEvent to the activity's showPlayState.
                activity.showPlayState(polyline)
            }

            17 -> {
                (item as Boolean)
                with(activity) {
                    // Branches 17, 20, 23 and 24 differ only in the callback they give the
                    // location service dialog: ids 22, 26 and 29, and MapDataCallback id 1.
                    PermissionHelper.showLocationServiceDialog(
                        this,
                        createViewModel().locationManager,
                        CallbackRunnable(this, 22)
                    )
                }
            }

            18 -> {
                val isGps = item as Boolean
                with(activity) {
                    // With GPS on, the location service dialog gets callback 23, which opens the
                    // dialog again with id 29, and id 29 reaches the else branch. With GPS off,
                    // the screen returns to idle and a short toast is shown.
                    when (isGps) {
                        true -> {
                            PermissionHelper.showLocationServiceDialog(
                                this,
                                createViewModel().locationManager,
                                CallbackRunnable(this, 23)
                            )
                        }

                        false -> {
                            showIdleState()
                            Toast
                                .makeText(
                                    this,
                                    getString(2131886591),
                                    Toast.LENGTH_SHORT
                                ).show()
                        }
                    }
                }
            }

            19 -> {
                val duration = item as Long
                with(activity) {
                    // formatDuration reports its formatted text to branch 15, which writes it into
                    // timeText.
                    AppUtils.formatDuration(
                        duration = duration,
                        callback = CallbackRunnable(this, 15)
                    )
                }
            }

            20 -> {
                (item as Boolean)
                with(activity) {
                    PermissionHelper.showLocationServiceDialog(
                        this,
                        createViewModel().locationManager,
                        CallbackRunnable(this, 26)
                    )
                }
            }

            21 -> {
                with(activity) {
                    var name = item as String?
                    Log.i(logTag, "getBelneRiaData: $name")
                    // A null country name falls back to the last_country preference. If that
                    // preference is also missing, the let below is skipped and nothing is
                    // requested.
                    if (name == null) name = AppPreferences.preferences.getString("last_country", null)
                    name?.let { country ->
                        Log.i(logTag, "getBelneRiaData: name = $country")
                        val viewModel = createViewModel()
                        val callback = CallbackRunnable(this, 27)
                        val alerts = ArrayList<BelneRia>()
                        // The first request for this view model queries Firestore. Every later one
                        // calls fetchRoute with a new empty list and the same callback id 27.
                        if (viewModel.isTrafficRequested) {
                            viewModel.fetchRoute(country, alerts, callback)
                        } else {
                            // The flag is set before the query completes, so a second call made
                            // while the query is running already takes the fetchRoute path.
                            viewModel.isTrafficRequested = true
                            // The preference key is "country" followed by the accent-free name
                            // with spaces replaced by underscores. For example, the name Costa
                            // Rica gives the key countryCosta_Rica.
                            val key = ("country" + removeAccents(country).replace(" ", "_")).trim()
                            // lastUpdate defaults to 0 when no value is stored under the key. On
                            // first use, every active alert for the country with a time_update
                            // above 0 passes the filter.
                            val lastUpdate: Long = AppPreferences.getValue(0L, key)
                            // Active alerts of the country updated after the stored time
                            val query = FirebaseFirestore.getInstance().collection(ExtraKeys.Map.K_ALERTS)
                                .whereEqualTo("country", country)
                                .whereEqualTo("active", true)
                                .whereGreaterThan("time_update", lastUpdate)
                            val task = query.get()
                            // On success, TrafficResultHandler receives the key, the shared alerts
                            // list, the view model, the country and callback 27. On failure,
                            // MultiListener receives the same list and callback, plus the id 10.
                            val onSuccess = TrafficResultHandler(key, alerts, viewModel, country, callback)
                            task.addOnSuccessListener { onSuccess.invoke(it) }
                                .addOnFailureListener(
                                    MultiListener(viewModel, country, alerts, callback, 10)
                                )
                        }
                    }
                }
            }

            22 -> {
                (item as Boolean)
                with(activity) {
                    // Starts location updates through the view model, with PointCollector id 8 as
                    // the receiver.
                    createViewModel()
                        .startLocationUpdates(
                            PointCollector(8)
                        )
                }
            }

            23 -> {
                (item as Boolean)
                with(activity) {
                    // Opens the location service dialog again with id 29. Since 29 has no branch
                    // of its own, the result reaches the else branch, which starts or idles the
                    // speed service.
                    PermissionHelper.showLocationServiceDialog(
                        this,
                        createViewModel().locationManager,
                        CallbackRunnable(this, 29)
                    )
                }
            }

            24 -> {
                (item as Boolean)
                with(activity) {
                    // Here the dialog's callback is MapDataCallback id 1 rather than another
                    // CallbackRunnable.
                    PermissionHelper.showLocationServiceDialog(
                        this,
                        createViewModel().locationManager,
                        MapDataCallback(this, 1)
                    )
                }
            }

            25 -> {
                val location = item as LiteLocation
                // postValue accepts the update from any thread, and LiveData observers receive it
                // on the main thread. A newer post made before delivery replaces this one.
                activity.createViewModel().currentLocation.postValue(location)
                // When no trackService is bound, only the location is posted and no track points
                // are loaded.
                activity.trackService?.let { service ->
                    val callback = CallbackRunnable(activity, 14)
                    // LoadTrackPath reads the track's points in the service's scope. Its result
                    // goes to branch 14.
                    service.serviceScope.launch {
                        // The result of LoadTrackPath reaches branch 14 through the callback
                        // created above.
                        LoadTrackPath(service, callback)()
                    }
                }
            }

            26 -> {
                with(activity) {
                    (item as Boolean)
                    // Both steps need location permission. If enabling the my-location layer
                    // throws, isActive stays unset; if starting updates throws, isActive is
                    // already true. Either way, the exception is printed and the branch ends.
                    try {
                        createViewModel().googleMap?.isMyLocationEnabled = true

                        isActive = true

                        createViewModel().startLocationUpdates(
                            MapDataCallback(this, 0)
                        )
                    } catch (e: SecurityException) {
                        e.printStackTrace()
                    }
                }
            }

            27 -> {
                val items = item as List<*>
                with(activity) {
                    Log.i(logTag, "getBelneRiaData: rs = ${items.size}")
                    // Each alert becomes a TrafficClusterItem at its location, titled by the alert
                    // type's name, and is then converted to a MultiClusterItem. Without a cluster
                    // manager, the whole list is dropped.
                    createViewModel().pendingJob?.let { clusterManager ->
                        (items as List<BelneRia>).forEach { alert ->
                            clusterManager.addItem(
                                TrafficClusterItem(
                                    alert.location.latitude,
                                    alert.location.longitude,
                                    alert.type.name,
                                    alert
                                ).toMultiClusterItem()
                            )
                        }

                        with(binding) {
                            // Clustering is posted to messageView's message queue, so it runs on
                            // the UI thread after every alert has been added.
                            messageView.post(ClusterRenderRunnable(clusterManager, 1))
                        }
                    }
                }
            }

            28 -> {
                val polyline = item as PolylineEvent
                with(activity) {
                    // Removes the route line from the map and clears the reference, so later theme
                    // changes and removals skip it.
                    createViewModel().routePolyline?.remove()
                    createViewModel().routePolyline = null
                }
            }

            else -> {
                with(activity) {
                    val isStart = item as Boolean
                    // A true value starts the speed service and logs the click_let_go analytics
                    // event with an empty Bundle; false returns the screen to idle. Id 29 and any
                    // other id without its own branch end up here.
                    if (isStart) {
                        createViewModel().startSpeedService(this)
                        Log.e("logFirebaseEvent", "logFirebaseEvent: name = click_let_go")
                        FirebaseAnalytics.getInstance(this).logEvent("click_let_go", Bundle())
                    } else {
                        showIdleState()
                    }
                }
            }
        }
    }
}

/**
 * The map's cluster item for an alert.
 */
private fun TrafficClusterItem.toMultiClusterItem() =
    MultiClusterItem(MapMarkerType.TRAFFIC_ALERT, position.latitude, position.longitude, title, alert)
