package com.valledex.speedmeter.ui.component.newhome.compass

import ads.AdsConfig
import androidx.viewbinding.ViewBindings
import app.ads.BannerAdLoader
import android.hardware.SensorManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import binding.ActivityCompassBinding
import app.track.ActivityBackCallback
import com.valledex.speedmeter.data.model.LiteRecord
import com.valledex.speedmeter.ui.component.newhome.HomeBaseActivity
import com.valledex.speedmeter.ui.customview.DrawableTextView
import com.valledex.speedmeter.ui.customview.compass.CompassView
import com.google.firebase.analytics.FirebaseAnalytics
import compass.CompassViewModel
import core.CompassSensorManager
import core.Views
import ext.ViewFinder
import app.camera.TaggedHolder
import layouts.MapToolbarBinding
import app.home.SpeedViewModel
import app.speedmeter.SpeedStateHolder
import uistate.UiState
import uistate.UiStateContent
import uistate.UiStateSubmitting
import viewbinding.BindingContract

/**
 * The compass screen: the needle follows device heading, and the panels show trip stats and search
 * state from SpeedStateHolder.
 */
class CompassActivity : HomeBaseActivity<SpeedViewModel, ActivityCompassBinding>() {

    private val compassViewModel: CompassViewModel by viewModels()

    /**
     * Both fields are assigned in onCreate. onResume and onPause use compassSensorManager and
     * would fail if it were still unassigned.
     */
    lateinit var compassSensorManager: CompassSensorManager
    lateinit var compassHelper: TaggedHolder

    // Inflates the layout and binds every required child view, failing on the first missing one
    override fun inflateBinding(): BindingContract {
        // Each lookup first stores its ID in id, so when a lookup returns null the exception below
        // names that first missing view and not a later one.
        val view = layoutInflater.inflate(2131558428, null, false)
        var id = 2131361908
        val mapToolbarView = ViewBindings.findChildViewById(view, 2131361908)
        if (mapToolbarView != null) {
            val mapToolbar = MapToolbarBinding.bind(mapToolbarView)
            id = 2131361915
            // Both barriers are only checked for presence and are not passed to the binding.
            if ((ViewBindings.findChildViewById(view, 2131361915) as Barrier?) != null) {
                id = 2131361916
                if ((ViewBindings.findChildViewById(view, 2131361916) as Barrier?) != null) {
                    id = 2131361985
                    val compassView = ViewBindings.findChildViewById(view, 2131361985) as CompassView?
                    if (compassView != null) {
                        id = 2131362031
                        val dividerStart = ViewBindings.findChildViewById(view, 2131362031)
                        if (dividerStart != null) {
                            id = 2131362032
                            val dividerEnd = ViewBindings.findChildViewById(view, 2131362032)
                            if (dividerEnd != null) {
                                id = 2131362079
                                val avgSpeedContainer = ViewBindings.findChildViewById(view, 2131362079) as FrameLayout?
                                if (avgSpeedContainer != null) {
                                    id = 2131362081
                                    val distanceContainer = ViewBindings.findChildViewById(view, 2131362081) as FrameLayout?
                                    if (distanceContainer != null) {
                                        id = 2131362085
                                        val maxSpeedContainer = ViewBindings.findChildViewById(view, 2131362085) as FrameLayout?
                                        if (maxSpeedContainer != null) {
                                            id = 2131362090
                                            val resetButton = ViewBindings.findChildViewById(view, 2131362090) as FrameLayout?
                                            if (resetButton != null) {
                                                id = 2131362200
                                                val shareButton = ViewBindings.findChildViewById(view, 2131362200) as ImageView?
                                                if (shareButton != null) {
                                                    id = 2131362635
                                                    val leftPanel = ViewBindings.findChildViewById(view, 2131362635) as ProgressBar?
                                                    if (leftPanel != null) {
                                                        id = 2131362827
                                                        val toolbar = ViewBindings.findChildViewById(view, 2131362827) as Toolbar?
                                                        if (toolbar != null) {
                                                            id = 2131362848
                                                            val avgSpeedLabel = ViewBindings.findChildViewById(view, 2131362848) as DrawableTextView?
                                                            if (avgSpeedLabel != null) {
                                                                id = 2131362849
                                                                val avgSpeedText = ViewBindings.findChildViewById(view, 2131362849) as TextView?
                                                                if (avgSpeedText != null) {
                                                                    id = 2131362873
                                                                    val distanceLabel = ViewBindings.findChildViewById(view, 2131362873) as DrawableTextView?
                                                                    if (distanceLabel != null) {
                                                                        id = 2131362875
                                                                        val distanceText = ViewBindings.findChildViewById(view, 2131362875) as TextView?
                                                                        if (distanceText != null) {
                                                                            id = 2131362914
                                                                            val maxSpeedLabel = ViewBindings.findChildViewById(view, 2131362914) as DrawableTextView?
                                                                            if (maxSpeedLabel != null) {
                                                                                id = 2131362915
                                                                                val maxSpeedText = ViewBindings.findChildViewById(view, 2131362915) as TextView?
                                                                                if (maxSpeedText != null) {
                                                                                    id = 2131362945
                                                                                    val statusText = ViewBindings.findChildViewById(view, 2131362945) as TextView?
                                                                                    if (statusText != null) {
                                                                                        id = 2131362957
                                                                                        val calibrateButton = ViewBindings.findChildViewById(view, 2131362957) as TextView?
                                                                                        if (calibrateButton != null) {
                                                                                            id = 2131362978
                                                                                            val rightPanel = ViewBindings.findChildViewById(view, 2131362978) as TextView?
                                                                                            if (rightPanel != null) {
                                                                                                id = 2131362983
                                                                                                val bottomPanel = ViewBindings.findChildViewById(view, 2131362983) as TextView?
                                                                                                if (bottomPanel != null) {
                                                                                                    id = 2131362995
                                                                                                    if ((ViewBindings.findChildViewById(view, 2131362995) as TextView?) != null) {
                                                                                                        id = 2131363048
                                                                                                        val statusBarSpace = ViewBindings.findChildViewById(view, 2131363048)
                                                                                                        if (statusBarSpace != null) {
                                                                                                            return ActivityCompassBinding(
                                                                                                                view as ConstraintLayout,
                                                                                                                mapToolbar,
                                                                                                                compassView,
                                                                                                                dividerStart,
                                                                                                                dividerEnd,
                                                                                                                avgSpeedContainer,
                                                                                                                distanceContainer,
                                                                                                                maxSpeedContainer,
                                                                                                                resetButton,
                                                                                                                shareButton,
                                                                                                                leftPanel,
                                                                                                                toolbar,
                                                                                                                avgSpeedLabel,
                                                                                                                avgSpeedText,
                                                                                                                distanceLabel,
                                                                                                                distanceText,
                                                                                                                maxSpeedLabel,
                                                                                                                maxSpeedText,
                                                                                                                statusText,
                                                                                                                calibrateButton,
                                                                                                                rightPanel,
                                                                                                                bottomPanel,
                                                                                                                statusBarSpace,
                                                                                                            )
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when some lookup returned null. At that point id still holds the ID
        // of that lookup.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupListeners() {
        val b = getBinding()
        b.toolbar.setNavigationOnClickListener { finish() }

        // Reset returns the screen to the idle layout, sets all three stats to zero and resets the
        // compass. The idle layout also disables this button.
        b.resetButton.setOnClickListener {
            updateUiState(null)
            updateStats(null)
            b.compassView.resetCompass()
        }

        // Each tap flips the selected state of the status text. updateUiState sets the same state
        // from fromEmpty.
        b.statusText.setOnClickListener {
            val isSelected = b.statusText.isSelected
            b.statusText.isSelected = !isSelected
        }

        // The compass view first shows the calibration dialog, then compassHelper is called.
        b.calibrateButton.setOnClickListener {
            b.compassView.showCalibrationDialog()
            compassHelper.showScreenIfNotTagged()
        }

        // The compass view first takes the screenshot and shares it, then compassHelper is called.
        b.shareButton.setOnClickListener {
            b.compassView.takeScreenshotAndShare()
            compassHelper.showScreenIfNotTagged()
        }
    }

    override fun setupObservers() {
        // Every record from the view model repaints the three stat texts.
        getViewModel().recordData.observe(this) { record ->
            updateStats(record)
        }
    }

    /**
     * The status bar height is applied as a top inset on the toolbar only.
     */
    override fun applyStatusBarHeight(height: Int) {
        val toolbar = getBinding().toolbar
        Views.applyTopInset(height, toolbar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        compassHelper = TaggedHolder(this)

        // Register back press handler
        onBackPressedDispatcher.addCallback(this, ActivityBackCallback(this, 1))

        getBinding()

        // Initialize default values
        updateStats(null)

        // Search states from SpeedStateHolder drive which panels and the status text are visible.
        SpeedStateHolder.speedData.observe(this) { state ->
            updateUiState(state)
        }

        SpeedStateHolder.eventData.observe(this) {
            resetUiState()
        }

        // View rotation is in degrees. Negating the azimuth turns the dial against the heading: an
        // azimuth of 90 gives a rotation of -90.
        compassSensorManager = CompassSensorManager(this) { azimuth ->
            getBinding().compassView.rotation = -azimuth
        }
    }

    override fun onPause() {
        super.onPause()
        val manager = compassSensorManager
        // A single unregister call with only the listener detaches it from the accelerometer and
        // the magnetometer at once.
        manager.sensorManager.unregisterListener(manager)
    }

    /**
     * Both sensors are registered to the same listener here and removed together in onPause. Keep
     * this pairing so readings stop while the screen is not in the foreground.
     */
    override fun onResume() {
        super.onResume()

        val manager = compassSensorManager
        val sensorManager = manager.sensorManager
        sensorManager.registerListener(
            manager,
            manager.accelerometer,
            SensorManager.SENSOR_DELAY_UI,
        )
        sensorManager.registerListener(
            manager,
            manager.magnetometer,
            SensorManager.SENSOR_DELAY_UI,
        )

        // The event name is logged before the same name is sent to Firebase Analytics with an
        // empty bundle.
        Log.e("logFirebaseEvent", "logFirebaseEvent: name = ".plus("compass_screen"))
        val analytics = FirebaseAnalytics.getInstance(this)
        analytics.a(Bundle(), "compass_screen")

        // Show Banner Ad
        val connectivityManager = getSystemService("connectivity") as ConnectivityManager
        val network = connectivityManager.activeNetwork

        // A banner is requested only when there is an active network that reports capabilities.
        // Otherwise the ad container is left as it was.
        if (network != null && connectivityManager.getNetworkCapabilities(network) != null) {
            val adUnitId = AdsConfig.adUnitId
            BannerAdLoader.showBanner(
                this,
                getBinding().mapToolbar.adContainer as LinearLayout,
                null,
            )
        }
    }

    /**
     * The return type narrows to CompassViewModel, which supplies recordData and getThemeColor.
     */
    override fun getViewModel(): CompassViewModel {
        return compassViewModel
    }

    /**
     * A null state, or any state that is neither submitting nor content, gives the idle layout.
     */
    fun updateUiState(state: UiState?) {
        val b = getBinding()
        val isSearching = state is UiStateSubmitting

        // Status Text Logic
        val statusTextView = b.statusText
        if (isSearching) {
            // The status text appears 500 ms after the state arrives, not at once. The post is
            // made on every state of this kind.
            Handler(Looper.getMainLooper()).postDelayed({
                Views.visible(b.statusText)
            }, 500L)

            // Update status click state
            statusTextView.isSelected = !(state as UiStateSubmitting).fromEmpty
        } else if (state is UiStateContent) {
            // The null call first puts the screen into the idle layout. The bottom panel then
            // appears after 750 ms, which is later than the 500 ms delay used for the status text.
            updateUiState(null)
            Handler(Looper.getMainLooper()).postDelayed({
                Views.visible(b.bottomPanel)
            }, 750L)
        } else {
            // Idle layout. The right panel is made invisible rather than gone, so it keeps its
            // space, and reset is disabled.
            Views.visible(b.leftPanel)
            Views.invisible(b.rightPanel)
            Views.gone(b.bottomPanel)
            Views.gone(b.calibrateButton)
            Views.gone(statusTextView)
            b.resetButton.isEnabled = false
        }
    }

    /**
     * This is the reverse of the idle layout: the left panel is hidden, the right panel is shown
     * and reset is enabled. It runs on every event from SpeedStateHolder.
     */
    fun resetUiState() {
        val b = getBinding()
        Views.gone(b.leftPanel)
        Views.visible(b.rightPanel)
        Views.gone(b.bottomPanel)
        Views.gone(b.calibrateButton)
        Views.gone(b.statusText)
        b.resetButton.isEnabled = true
    }

    /**
     * A null record shows zeros. Values are colored with the current theme color.
     */
    fun updateStats(record: LiteRecord?) {
        val b = getBinding()
        val themeColor = getViewModel().getThemeColor()

        // Each theme color resolves the same attribute from its own style
        val colorOverride: Int? = if (themeColor != null) {
            // The ordinals 0 to 6 each pick a style and resolve the same attribute from it. Any
            // ordinal outside that range throws, so a new theme value needs its own branch here.
            when (themeColor.ordinal) {
                0 -> com.bumptech.glide.c_2.z(2131952140, this, 2130968889)
                1 -> com.bumptech.glide.c_2.z(2131952226, this, 2130968889)
                2 -> com.bumptech.glide.c_2.z(2131952141, this, 2130968889)
                3 -> com.bumptech.glide.c_2.z(2131952223, this, 2130968889)
                4 -> com.bumptech.glide.c_2.z(2131952224, this, 2130968889)
                5 -> com.bumptech.glide.c_2.z(2131952225, this, 2130968889)
                6 -> com.bumptech.glide.c_2.z(2131952227, this, 2130968889)
                else -> throw NoWhenBranchMatchedException()
            }
        } else {
            null
        }

        // With no theme color, the attribute is resolved from the activity's own theme.
        val targetColor = colorOverride ?: com.bumptech.glide.c_2.y(2130968889, this)

        // With a null record, each stat shows ZERO_VALUE as a float, so 0f, in the chosen color.
        ViewFinder.setDistance(
            record?.distance ?: ZERO_VALUE.toFloat(),
            targetColor,
            b.distanceText,
        )

        ViewFinder.setAvgSpeed(
            record?.avgSpeed ?: ZERO_VALUE.toFloat(),
            targetColor,
            b.avgSpeedText,
        )

        ViewFinder.setMaxSpeed(
            record?.maxSpeed ?: ZERO_VALUE.toFloat(),
            targetColor,
            b.maxSpeedText,
        )
    }

    companion object {
        /**
         * This is the value shown for distance, average speed and max speed before any record
         * arrives or after a reset.
         */
        const val ZERO_VALUE = 0
    }
}
