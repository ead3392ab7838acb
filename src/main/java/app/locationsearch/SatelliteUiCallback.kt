/*
 * Groups the satellite screen's callbacks in one function object chosen by kind. They cover globe
 * rotation, webcam dialog dismissal, zooming in and out by range, search results, address
 * hand-off, theme colours and the nearest webcam. Each branch casts its argument to the type its
 * kind expects, so a wrong kind and argument pair throws ClassCastException. The nearest-webcam
 * branch passes kind 1 of this class as the dialog's dismiss callback.
 */
package app.locationsearch

import android.graphics.drawable.GradientDrawable
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch.UiRunnable
import app.places.PlacesAdapter
import app.platform.UiHelper
import app.ui.ThemeColor
import app.ui.setVisible
import app.ui.themedColor
import app.util.ActivityHelper
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.ui.component.newhome.satellite.SatelliteActivity

/** Callbacks of the satellite screen, picked by [kind]. */
class SatelliteUiCallback(
    private val activity: SatelliteActivity,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> { // globe rotation state (Boolean)
                val initialLoad = arg as Boolean
                Log.e("=================", "startGlobeRotation: $initialLoad")
                // Rotation starts only when the argument is false. It then sets the spinning flag,
                // plays the Lottie animation, enables the spin control and starts the spin in the
                // page.
                if (!initialLoad) {
                    activity.earthSpinning = true
                    activity.binding.lottieAnimation.playAnimation()
                    activity.binding.spinControl.setVisible()
                    activity.binding.spinControl.isEnabled = true
                    activity.binding.webView.evaluateJavascript("startEarthSpin(5);", null)
                }
            }
            1 -> { // webcam dialog dismissed
                arg as LiveWebcam
                ActivityHelper.runOnActivity(activity, SatelliteAction(activity, 3)::run)
            }
            2 -> { // zoom in on the current range
                val currentRange = arg as Double?
                if (currentRange != null) {
                    // Multiplying by 0.8 shortens the range and moves closer: 1000.0 animates to
                    // 800.0. A null range does nothing.
                    activity.animateRange(currentRange * 0.8)
                }
            }
            3 -> { // search results (List<Any>)
                val safePlaces = arg as List<Any>
                val b = activity.binding
                // The layout switches only once a search has begun. Results that arrive earlier
                // fill the list without changing visibility.
                if (activity.createViewModel().searchStarted) {
                    activity.updateVisibility(layoutSearch = false, isEmpty = safePlaces.isEmpty())
                }
                val rv = b.rvPlaces
                val existingAdapter = rv.adapter as? PlacesAdapter
                // The first result list creates the adapter, layout manager and divider. Later
                // lists reuse the adapter, so the divider is added only once instead of stacking a
                // new decoration on each update.
                if (existingAdapter == null) {
                    rv.layoutManager = LinearLayoutManager(activity)
                    val adapter = PlacesAdapter(
                        placeList = safePlaces.toMutableList(),
                        currentCenter = activity.createViewModel().centerLatLngLiveData.value,
                        searchQuery = b.edtSearch.text.toString(),
                        onSatelliteClick = PlaceSearchCallback(activity, b),
                        onWebcamClick = PlaceSearchCallback(activity, b),
                    )
                    rv.adapter = adapter
                    val divider = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
                    val drawable = ContextCompat.getDrawable(activity, R.drawable.separator_item)
                    if (drawable != null) {
                        divider.setDrawable(drawable)
                    }
                    rv.addItemDecoration(divider)
                } else {
                    existingAdapter.update(
                        newPlaces = safePlaces.toMutableList(),
                        newCenterOfMap = false,
                        searchQuery = b.edtSearch.text.toString(),
                    )
                    // Scrolling to the top shows the first of the new results.
                    rv.scrollToPosition(0)
                }
            }
            4 -> { // zoom out from the current range
                val currentRange = arg as Double?
                if (currentRange != null) {
                    // Multiplying by 1.2 lengthens the range: 1000.0 animates to 1200.0.
                    activity.animateRange(currentRange * 1.2)
                }
            }
            5 -> {
                // The address, which may be null, is handed to UiRunnable kind 9 on the UI thread.
                val address = arg as String?
                activity.runOnUiThread(UiRunnable(9, address, activity))
            }
            6 -> { // theme colours
                val colorItem = arg as ThemeColor
                val b = activity.binding
                val buttonColor = activity.themedColor(colorItem, R.attr.buttonTextColor)
                activity.themedColor(colorItem, R.attr.recyclerviewTextColor)
                val hintColor = activity.themedColor(colorItem, R.attr.containerBackgroundColor)

                val accentIcon = activity.themedColor(colorItem, R.attr.quaternaryColor)
                val accentText = activity.themedColor(colorItem, R.attr.quaternaryTextColor)

                // The title gradient runs from the accent text colour to the button text colour.
                // invalidate redraws it with the new colours.
                b.tvGradientTitle.apply {
                    setTextColor(accentText)
                    startColor = accentText
                    endColor = buttonColor
                    invalidate()
                }

                // The background gradient runs left to right, from the container background colour
                // to the accent icon colour.
                b.viewGradient.background =
                    GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(hintColor, accentIcon))

                // This when is used as a value without an else, so it must list every ThemeColor.
                // Each colour maps to one button background drawable.
                val buttonBackGround = when (colorItem) {
                    ThemeColor.BRIGHT_LIME -> R.drawable.bg_blue_gradient_button
                    ThemeColor.PINK -> R.drawable.bg_pink_gradient_button
                    ThemeColor.SPRING_GREEN -> R.drawable.bg_green_gradient_button
                    ThemeColor.CYAN -> R.drawable.bg_red_gradient_button
                    ThemeColor.ORANGE -> R.drawable.bg_orange_gradient_button
                    ThemeColor.PURPLE -> R.drawable.bg_purple_gradient_button
                    ThemeColor.WHITE -> R.drawable.bg_yellow_gradient_button
                }
                b.ivButtonBackground.setImageResource(buttonBackGround)
            }
            else -> { // nearest webcam
                val nearest = arg as LiveWebcam?
                nearest?.let {
                    UiHelper.showWebcamDialog(activity, nearest, SatelliteUiCallback(activity, 1))
                }
            }
        }
    }
}
