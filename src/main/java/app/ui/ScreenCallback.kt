/*
 * Implements one `(Any?) -> Unit` callback whose `kind` picks one of seven unrelated screen
 * reactions: a rating change, a location permission result, a highlighted time suffix, a language
 * pick, a received route on the map, a traffic item deactivation, or an inserted alert document.
 * The constructor fields `target`, `context` and `extra` are untyped, and each branch casts them
 * to the types it expects. So a `kind` that does not match the arguments given at construction
 * fails with `ClassCastException` only when `invoke` runs. Kind 5 and the fallback branch report
 * success to a listener first and then launch their real work on `Dispatchers.IO` in a view
 * model's scope. Kinds 0 to 5 each have a branch, and every other `kind` falls through to the
 * document-reference branch.
 */
package app.ui

import android.graphics.Typeface
import android.location.LocationManager
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import app.alertdetail.DeleteResultHandler
import app.map.CallbackRunnable
import app.map.MapViewModel
import app.map.BelneRiaDeactivator
import app.speedmeter.UiUpdateAction
import app.tasks.LocationFailureListener
import app.belneria.insertBelneRiaCoroutine
import app.belneria.BelneRiaViewModel
import app.ui.binding.FeedbackBinding
import app.ui.binding.ListScreenBinding
import app.ui.binding.MapBinding
import app.ui.language.LanguageViewModel
import app.ui.styledColor
import app.util.AppUtils
import com.google.android.material.color.MaterialColors
import com.google.maps.android.SphericalUtil
import com.google.firebase.firestore.DocumentReference
import android.graphics.Color
import com.airbnb.lottie.LottieAnimationView
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.Language
import com.valledex.speedmeter.data.model.LiteLocation
import com.valledex.speedmeter.data.model.BelneRia
import com.valledex.speedmeter.data.model.TrafficClusterItem
import com.valledex.speedmeter.ui.component.history.TrackRecordActivity
import com.valledex.speedmeter.ui.component.language.LanguageActivity
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.valledex.speedmeter.ui.customview.CustomRatingBar
import com.valledex.speedmeter.utils.retrofitapi.model.Route
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Callback shared by several screens; [kind] selects which behaviour runs.
 */
class ScreenCallback(
    val target: Any?,
    val context: Any?,
    val extra: Any?,
    val kind: Int,
) : (Any?) -> Unit {

    /**
     * The type of `value` depends on `kind`: a `Float` for 0, a `Boolean` for 1, a `String` for 2,
     * a `Language` for 3, a `List<LatLng>` for 4 and a `DocumentReference` for any other kind,
     * while kind 5 ignores it.
     */
    override fun invoke(value: Any?) {
        // Passed as the mode argument to `LocationSettingsCallback` in kind 1, and reused in kind
        // 4 as the visibility value for the side buttons while navigating.
        val i = 0

        when (kind) {
            0 -> {
                // Rating changed: update the face, the texts and the rating hint.
                val floatValue = value as Float
                (target as Ref.FloatRef).element = floatValue
                // The rating has already been written into the caller's `FloatRef`, so code
                // holding that same ref reads the latest value after this callback returns.
                val binding = context as FeedbackBinding
                RatingDialogHelper.setEnabledForRating(binding, floatValue)
                val feedbackBinding = binding
                val imageView = feedbackBinding.imageView as ImageView
                // The face image changes only for ratings from 1 to 3 or exactly 4 or 5, so a
                // value such as 0 or 3.5 leaves the previous image in place.
                if (floatValue in 1.0f..3.0f) {
                    imageView.setImageResource(R.drawable.ic_sad1)
                } else if (floatValue == 4f || floatValue == 5f) {
                    imageView.setImageResource(R.drawable.ic_smile)
                }

                val activity = extra as AppCompatActivity
                val subtitleText = feedbackBinding.subtitleText as TextView
                val titleText = feedbackBinding.titleText as TextView
                // Ranges are inclusive floats: 2.5 gives the "oops" texts, 4.5 gives the "wow"
                // texts, and 3.5 or 0 matches neither range and falls to the last pair.
                if (floatValue in 1.0f..3.0f) {
                    titleText.text = activity.getString(R.string.oops)
                    subtitleText.text =
                        activity.getString(R.string.your_feedback_matter)
                } else if (floatValue in 4.0f..5.0f) {
                    titleText.text = activity.getString(R.string.wow)
                    subtitleText.text =
                        activity.getString(R.string.thanks_for_rating)
                } else {
                    titleText.text = activity.getString(R.string.for_you)
                    subtitleText.text =
                        activity.getString(R.string.your_feedback_matter2)
                }

                val lottieRating = feedbackBinding.lottieRating as LottieAnimationView
                // The animation is hidden on the first rating that finds it visible, and the
                // rating bar is brought to full opacity at the same moment; later ratings skip
                // this block.
                if (lottieRating.visibility == 0) {
                    lottieRating.setGone()
                    (feedbackBinding.ratingBar as CustomRatingBar).alpha = 1.0f
                }
            }

            1 -> {
                // Permission result: check the location settings before reporting back.
                if (value as Boolean) {
                    // On a grant, the caller's `Boolean` callback is not called here; it is handed
                    // to the settings-check listeners, which decide what result it gets.
                    val arcCallback = extra as (Boolean) -> Unit
                    val activity = target as ComponentActivity
                    val locationManager = context as LocationManager
                    val partial =
                        LocationSettingsRequest.Builder()
                            .addLocationRequest(PermissionHelper.locationRequest)
                    val response = LocationServices.getSettingsClient(activity)
                    // Asks the Play services settings client whether the device settings satisfy
                    // `PermissionHelper.locationRequest`; the answer arrives asynchronously on the
                    // returned task.
                    val result = response.checkLocationSettings(partial.build())

                    val component =
                        LocationSettingsCallback(arcCallback, locationManager, i)
                    // Success, failure and cancellation are each routed to a different handler,
                    // and all three share the same caller callback and, where used, the same
                    // `LocationManager`.
                    result
                        .addOnSuccessListener {
                            component.invoke(it)
                        }
                        .addOnFailureListener(
                            LocationFailureListener(
                                activity,
                                arcCallback,
                                locationManager,
                                3
                            )
                        )
                        .addOnCanceledListener(
                            AppSetIdCallback(
                                arcCallback
                            )
                        )
                } else {
                    (extra as (Boolean) -> Unit).invoke(false)
                }
            }

            2 -> {
                // Appends the time after the prefix and highlights it.
                val counterPart: String = value as String
                val strCounter: String = extra as String

                // The builder must hold exactly the prefix passed as `extra` before this call,
                // because the spans start at the prefix length. For example, prefix "Time: " (6
                // chars) plus "12:30" gives spans over 6..11.
                val builderCommandText = target as SpannableStringBuilder
                builderCommandText.append(counterPart)
                val colorSpan = ForegroundColorSpan(
                    MaterialColors.getColor(
                        context as TrackRecordActivity,
                        R.attr.text_color_2, Color.BLACK
                    )
                )

                var indexTemp: Int = strCounter.length

                // The colour, bold and 1.5× size spans all cover the same range, from the end of
                // the prefix to the end of the builder, so only the appended time is styled.
                builderCommandText.setSpan(
                    colorSpan,
                    indexTemp,
                    builderCommandText.length,
                    33
                )
                builderCommandText.setSpan(
                    StyleSpan(Typeface.BOLD),
                    indexTemp,
                    builderCommandText.length,
                    33
                )
                builderCommandText.setSpan(
                    RelativeSizeSpan(1.5f),
                    indexTemp,
                    builderCommandText.length,
                    33
                )
            }

            3 -> {
                // Language picked: mark it as the only selected one in the list.
                val language = value as Language
                (target as ListScreenBinding).logo.setVisible()
                val activity: LanguageActivity = (context as LanguageActivity)
                // The selection is stored on the activity before the list is rebuilt, so it is set
                // even when the view model has no list yet.
                activity.selectedLanguage = language
                val languageViewModel = extra as LanguageViewModel
                val languages = languageViewModel.languages
                val list = languages.value
                // With no list loaded there is nothing to mark, but the ad check below still runs.
                if (list != null) {
                    val tmpAppLanguage: ArrayList<Language> = ArrayList(list.size)
                    for (tmpAppLanguage2 in list) {
                        // Each entry is copied with its selection flag set by equality with the
                        // picked language, so every equal entry is marked and all others are
                        // cleared.
                        tmpAppLanguage.add(
                            tmpAppLanguage2.copy(
                                tmpAppLanguage2.flag,
                                tmpAppLanguage2.name,
                                tmpAppLanguage2.key,
                                tmpAppLanguage2.country,
                                tmpAppLanguage2 == language
                            )
                        )
                    }
                    // A new list instance is assigned instead of editing the old one, so observers
                    // of `languages` receive a fresh value.
                    languages.value = tmpAppLanguage.toList()
                }
                // Runs on every pick, after the list update.
                activity.showAdIfReady()
            }

            4 -> {
                // Route received: fit the camera, draw the route and place the markers.
                val points = value as List<LatLng>

                // Every route point widens the bounds; `LatLngBounds.Builder.build()` throws on an
                // empty builder, and `points.first()` and `last()` below also need at least one
                // point.
                val boundsBuilder = LatLngBounds.Builder()
                for (point in points) {
                    boundsBuilder.include(point)
                }
                val activity: MapActivity = target as MapActivity
                val binding = activity.binding
                val mapBinding = binding as MapBinding
                var width: Int = mapBinding.mapContainer.width
                var height: Int = mapBinding.mapContainer.height
                // A container not yet laid out reports a size near 0, so the screen size is used
                // instead, with the height cut to 85%. For example, 2400 px becomes 2040.
                if (width < 10) {
                    width = activity.resources.displayMetrics.widthPixels
                }
                if (height < 10) {
                    height = (activity.resources.displayMetrics.heightPixels * 0.85f).toInt()
                }
                // Padding is 12% of the smaller side, truncated and capped at 300. A 1080×2040
                // area gives 129 px; a side of 3000 gives 360, which is cut to 300.
                var padding = kotlin.math.min(width, height)
                padding = (padding * 0.12).toInt()
                val tempCount = 300
                if (padding > tempCount) {
                    padding = tempCount
                }

                val mapViewModel: MapViewModel = context as MapViewModel
                val googleMap = mapViewModel.googleMap
                if (googleMap != null) {
                    // Passing explicit width and height lets `newLatLngBounds` work even before
                    // the map view has its own size. If the map is not ready yet, the camera is
                    // not moved.
                    googleMap.animateCamera(
                        CameraUpdateFactory.newLatLngBounds(
                            boundsBuilder.build(),
                            width,
                            height,
                            padding
                        )
                    )
                }

                // An existing route line only gets its points replaced, keeping its original
                // colour and style; the styled line is built only on the first route.
                val navigationPolyline = mapViewModel.navigationPolyline
                if (navigationPolyline != null) {
                    navigationPolyline.points = points
                } else {
                    // The route colour follows the selected map theme.
                    val themeColor = activity.createViewModel().themeColor.value
                    val polylineColor: Int? = if (themeColor != null) {
                        // Each theme ordinal from 0 to 6 picks its own style id for `styledColor`,
                        // with the same colour attribute and black as a fallback; any other
                        // ordinal throws.
                        when (themeColor.ordinal) {
                            0 -> activity.styledColor(2131952140, R.attr.text_color, Color.BLACK)
                            1 -> activity.styledColor(2131952226, R.attr.text_color, Color.BLACK)
                            2 -> activity.styledColor(2131952141, R.attr.text_color, Color.BLACK)
                            3 -> activity.styledColor(2131952223, R.attr.text_color, Color.BLACK)
                            4 -> activity.styledColor(2131952224, R.attr.text_color, Color.BLACK)
                            5 -> activity.styledColor(2131952225, R.attr.text_color, Color.BLACK)
                            6 -> activity.styledColor(2131952227, R.attr.text_color, Color.BLACK)
                            else -> throw NoWhenBranchMatchedException()
                        }
                    } else null

                    // Used when no theme is selected, taking the plain text colour attribute with
                    // black as the fallback.
                    var counterPart: Int =
                        polylineColor ?: MaterialColors.getColor(activity, R.attr.text_color, Color.BLACK)

                    val strCounter: Int = 2

                    val polylineOptions = PolylineOptions()
                    polylineOptions.jointType(strCounter)
                    polylineOptions.startCap(RoundCap())
                    polylineOptions.endCap(RoundCap())
                    polylineOptions.addAll(points)
                    polylineOptions.width(20.0f)
                    polylineOptions.color(counterPart)

                    val map: GoogleMap? = mapViewModel.googleMap

                    // Stays null when the map is missing, so the next route retries creating the
                    // line instead of updating it.
                    mapViewModel.navigationPolyline =
                        if (map != null) map.addPolyline(polylineOptions) else null
                }

                // The destination marker is added once, at the last route point with the warning
                // icon, and later routes leave it where it is.
                if (mapViewModel.destinationMarker == null) {
                    val map: GoogleMap? = mapViewModel.googleMap
                    var optionMarker: Marker? = null
                    mapViewModel.destinationMarker = if (map != null) {
                        val googleMap = map
                        val markerOptions =
                            MarkerOptions().position(points.last()).icon(
                                mapViewModel
                                    .warningIconLazy
                                    .value as BitmapDescriptor
                            )
                        // The marker title is the name of the last step of the route's first leg,
                        // or null when that leg has no steps.
                        val origin: String? =
                            (extra as Route).legs[0].steps.lastOrNull()?.name

                        optionMarker = googleMap.addMarker(markerOptions.title(origin))
                        optionMarker
                    } else null
                }

                val movingMarker: Marker? = mapViewModel.movingMarker
                val currentLocation: LiteLocation? = mapViewModel.currentLocation.value

                // On first placement, the moving marker starts at the first route point as a flat,
                // centre-anchored icon, then is turned to face from that point toward the current
                // location.
                if (movingMarker == null) {
                    val markerOptions = MarkerOptions()
                    val pointPosition: LatLng = points.first()
                    val markerOptions1 =
                        markerOptions.position(pointPosition).icon(
                            mapViewModel
                                .trafficIconLazy
                                .value as BitmapDescriptor
                        )
                    val markerOptions2 = markerOptions1.title("")
                    markerOptions2.anchor(0.5f, 0.5f)
                    markerOptions2.flat(true)
                    markerOptions2.rotation(0.0f)

                    val map: GoogleMap? = mapViewModel.googleMap
                    mapViewModel.movingMarker = if (map != null) {
                        map.addMarker(markerOptions2)
                    } else null
                    val initialStartLatLng: LatLng = points.first()
                    // Without a known location, both ends of the heading are the same start point.
                    val currentLatLng: LatLng = if (currentLocation != null) {
                        LatLng(currentLocation.lat, currentLocation.lon)
                    } else initialStartLatLng
                    val marker = mapViewModel.movingMarker
                    if (marker != null) {
                        marker.rotation =
                            SphericalUtil.computeHeading(initialStartLatLng, currentLatLng).toFloat()
                    }
                } else {
                    // Snap the marker to the route point nearest to the current location.
                    val lat = if (currentLocation != null) LatLng(
                        currentLocation.lat,
                        currentLocation.lon
                    ) else null

                    // The current location is snapped to the nearest route point, falling back to
                    // the first point when there is no location or no match.
                    val currentStartLatLng: LatLng = if (lat != null) {
                        AppUtils.findNearestLatLng(lat, points) ?: points.first()
                    } else points.first()

                    val currentMarker = mapViewModel.movingMarker
                    currentMarker?.position = (currentStartLatLng)
                    // `indexOf` returns -1 when the snapped point is not in the list and 0 for the
                    // first point. In both cases the previous point falls back to the first one.
                    var currentStartIndex: Int = points.indexOf(currentStartLatLng)
                    var startLatLng: LatLng? = null
                    if (currentStartIndex > 0) {
                        startLatLng = points[currentStartIndex - 1]
                    }
                    if (startLatLng == null) {
                        startLatLng = points.first()
                    }

                    val endLatLng: LatLng = currentStartLatLng

                    val marker2 = mapViewModel.movingMarker
                    if (marker2 != null) {
                        // The marker faces along the route segment from the preceding point to the
                        // snapped point.
                        marker2.rotation =
                            SphericalUtil.computeHeading(startLatLng, endLatLng).toFloat()
                    }
                }

                // With no location callback yet, the permission dialog is shown. Its flag is true
                // when permission has not been asked for yet.
                if (activity.createViewModel().locationCallback == null) {
                    // Built with the activity and mode 24, and shown only while no location
                    // callback exists on the activity's view model.
                    val showListener: CallbackRunnable = CallbackRunnable(
                        activity, 24
                    )
                    PermissionHelper.showLocationPermissionDialog(
                        activity,
                        !activity.createViewModel().locationPermissionAsked,
                        showListener
                    )
                }

                val binding2: MapBinding = activity.binding as MapBinding
                // The start button and the side buttons take opposite visibility from the
                // navigation flag, so only one of the two groups shows at a time.
                binding2.startButton.visibility =
                    if (!activity.createViewModel().isNavigating) 0 else 8
                binding2.sideButtons.visibility =
                    if (!activity.createViewModel().isNavigating) 8 else i
                // Both overlays are hidden on every route update, whatever the navigation state.
                binding2.warningLayout.setGone()
                binding2.alertLayout.setGone()
            }

            5 -> {
                val strCounter: DeleteResultHandler = target as DeleteResultHandler
                val listener = strCounter
                // Success is reported to the handler before the deactivation has started, so the
                // handler never sees its outcome.
                listener.invoke(true, null)

                val belneRiaDeactivator = BelneRiaDeactivator(
                    context as MapViewModel,
                    extra as TrafficClusterItem
                )
                val mapViewModel = context as MapViewModel
                // Deactivation of the traffic item runs in the view model's scope on
                // `Dispatchers.IO`, so leaving that view model cancels it if unfinished.
                mapViewModel.viewModelScope.launch(Dispatchers.IO) {
                    belneRiaDeactivator.deactivate()
                }
            }

            else -> {
                val alertSource = value as DocumentReference
                val responseListener = target as UiUpdateAction

                val strAlertSource = alertSource.id
                // The id (last path segment) of the alert's document is reported as a success before the
                // insert coroutine has run.
                responseListener.invoke(true, strAlertSource)

                // The insert receives the view model, the item passed as `extra` and the same
                // document reference whose id was reported above.
                val belneRiaViewModel = context as BelneRiaViewModel
                val onAlertInserted: suspend CoroutineScope.() -> Unit = {
                    insertBelneRiaCoroutine(belneRiaViewModel, extra as BelneRia, alertSource)
                }
                belneRiaViewModel.viewModelScope.launch(
                    Dispatchers.IO,
                    block = onAlertInserted
                )
            }
        }
    }
}
