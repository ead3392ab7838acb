package com.valledex.speedmeter.ui.component.belneria

import androidx.viewbinding.ViewBindings
import app.adapter.MultiTypeAdapter
import alerts.TextChangeAction
import alerts.TrafficAlertActions
import app.belneria.BelneRiaClickListener
import app.belneria.BelneRiaViewModel
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Y_2
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import android.os.Bundle
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import com.applovin.impl.I_2
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.AlertType
import com.valledex.speedmeter.data.model.BelneRiaType
import com.valledex.speedmeter.ui.base.BaseActivity
import com.valledex.speedmeter.ui.customview.dotsindicator.DotsIndicator
import com.google.android.material.tabs.TabLayout
import app.ads.AppPreferences
import app.ads.NativeAdLoader
import app.ui.binding.BelneRiaBinding
import focus.FocusChangeHandler
import javax.inject.Inject
import app.listeners.ClickDispatcher
import app.track.FunctionObserver
import results.ResultCallback
import tabs.TabSelectionListener
import units.SpeedUnit
import utils.BindingClickListener
import app.ui.ViewUtils
import watchers.TextChangeWatcher

/**
 * Screen for creating a traffic alert. It takes the location from the launching intent, shows
 * speed-unit tabs and a list of alert types, and hosts a native ad.
 */
class BelneRiaActivity : BaseActivity<BelneRiaViewModel, BelneRiaBinding>() {

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }

    @Inject
    lateinit var viewModelFactory: MultiTypeAdapter

    /**
     * The view model is built by the injected viewModelFactory, so that field must be set before
     * viewModel is first read.
     */
    val viewModel: BelneRiaViewModel by viewModels(
        factoryProducer = { viewModelFactory },
        extrasProducer = { defaultViewModelCreationExtras }
    )

    /**
     * Registered in a property initializer so that registration happens before the activity
     * reaches STARTED, which the Activity Result API requires.
     */
    val permissionLauncher = registerForActivityResult(Y_2(2), ResultCallback(this, 27))

    /**
     * Inflates the layout with no parent and checks each required child in order. The first child
     * that is missing stops the lookup and is reported by name.
     */
    override fun inflateBinding(): ViewBinding {
        val view = layoutInflater.inflate(2131558447, null, false)
        // id always holds the view being looked up, so a missing one can be reported
        var id = 2131362034
        val dotsIndicator = ViewBindings.findChildViewById(view, 2131362034) as DotsIndicator?
        if (dotsIndicator != null) {
            id = 2131362051
            val addressInput = ViewBindings.findChildViewById(view, 2131362051) as EditText?
            if (addressInput != null) {
                id = 2131362054
                val speedLimitInput = ViewBindings.findChildViewById(view, 2131362054) as EditText?
                if (speedLimitInput != null) {
                    id = 2131362308
                    val contentLayout = ViewBindings.findChildViewById(view, 2131362308) as LinearLayout?
                    if (contentLayout != null) {
                        id = 2131362574
                        val adContainer = ViewBindings.findChildViewById(view, 2131362574) as FrameLayout?
                        if (adContainer != null) {
                            id = 2131362633
                            // The progress bar must be present, but it is not kept in the binding.
                            if ((ViewBindings.findChildViewById(view, 2131362633) as ProgressBar?) != null) {
                                id = 2131362762
                                val scrollView = ViewBindings.findChildViewById(view, 2131362762) as ScrollView?
                                if (scrollView != null) {
                                    id = 2131362825
                                    val tabLayout = ViewBindings.findChildViewById(view, 2131362825) as TabLayout?
                                    if (tabLayout != null) {
                                        id = 2131362827
                                        val toolbar = ViewBindings.findChildViewById(view, 2131362827) as Toolbar?
                                        if (toolbar != null) {
                                            id = 2131362856
                                            val deleteButton =
                                                ViewBindings.findChildViewById(view, 2131362856) as TextView?
                                            if (deleteButton != null) {
                                                id = 2131362911
                                                val labelText =
                                                    ViewBindings.findChildViewById(view, 2131362911) as TextView?
                                                if (labelText != null) {
                                                    id = 2131362965
                                                    val saveButton =
                                                        ViewBindings.findChildViewById(view, 2131362965) as TextView?
                                                    if (saveButton != null) {
                                                        id = 2131362974
                                                        val hintText =
                                                            ViewBindings.findChildViewById(view, 2131362974) as TextView?
                                                        if (hintText != null) {
                                                            id = 2131363061
                                                            val viewPager =
                                                                ViewBindings.findChildViewById(view, 2131363061) as ViewPager2?
                                                            if (viewPager != null) {
                                                                // The root must be a ConstraintLayout; any other
                                                                // root type fails here with a ClassCastException.
                                                                return BelneRiaBinding(
                                                                    view as ConstraintLayout,
                                                                    dotsIndicator,
                                                                    addressInput,
                                                                    speedLimitInput,
                                                                    contentLayout,
                                                                    adContainer,
                                                                    scrollView,
                                                                    tabLayout,
                                                                    toolbar,
                                                                    deleteButton,
                                                                    labelText,
                                                                    saveButton,
                                                                    hintText,
                                                                    viewPager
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
        // This line is reached only when a lookup returned null, and id then holds the ID of that
        // lookup.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Both inputs react to text changes. The address input also reacts to clicks and to focus
     * changes.
     */
    override fun setupListeners() {
        binding.toolbar.setNavigationOnClickListener(BelneRiaClickListener(this, 0))
        binding.saveButton.setOnClickListener(BindingClickListener(23, this, binding))
        binding.deleteButton.setOnClickListener(BelneRiaClickListener(this, 1))
        binding.speedLimitInput.addTextChangedListener(
            TextChangeWatcher(TextChangeAction(binding, this), 0)
        )
        binding.addressInput.addTextChangedListener(
            TextChangeWatcher(TextChangeAction(this, binding), 0)
        )
        binding.addressInput.setOnClickListener(ClickDispatcher(binding, 15))
        binding.addressInput.setOnFocusChangeListener(FocusChangeHandler(binding, 1))
    }

    /**
     * The observers are bound to this activity's lifecycle. They receive updates only while it is
     * at least STARTED and are removed when it is destroyed.
     */
    override fun observeViewModel() {
        viewModel.statusMessage.observe(this, FunctionObserver(12, TrafficAlertActions(this, 4)))
        viewModel.speedLimit.observe(this, FunctionObserver(12, TrafficAlertActions(this, 0)))
        viewModel.selectedAlertType.observe(this, FunctionObserver(12, TrafficAlertActions(this, 1)))
    }

    override fun setToolbarTitle(title: Int) {
        ViewUtils.setTitle(title, binding.toolbar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra defaults to 0.0, so a launch without "lat" and "lon" passes the
        // coordinates 0, 0.
        viewModel.updateLocation(
            this,
            intent.getDoubleExtra("lat", 0.0),
            intent.getDoubleExtra("lon", 0.0)
        )

        binding.tabLayout.apply {
            // The tab order must match the declaration order of SpeedUnit, because the saved unit
            // is selected by its ordinal. For example, ordinal 1 selects "MPH".
            addTab(newTab().setText("KM"))
            addTab(newTab().setText("MPH"))
            addTab(newTab().setText("KNOT"))
            AppPreferences.getSpeedUnit().apply {
                // valueOf throws IllegalArgumentException if the stored string is not a SpeedUnit
                // constant name. An ordinal with no matching tab leaves the selection unchanged,
                // because getTabAt returns null.
                SpeedUnit.valueOf(this).ordinal.let {
                    getTabAt(it)?.select()
                }
            }
            // The listener is added after the saved unit is selected, so restoring that selection
            // does not trigger it.
            addOnTabSelectedListener(TabSelectionListener(this@BelneRiaActivity, 2))
        }

        // The order of this list is the display order. Only the mobile speed camera starts
        // selected. Titles are resolved once, here, from the current resources.
        viewModel.speedLimitData.value = arrayListOf(
            BelneRiaType(
                title = getString(R.string.txt_mobile_speed_camera),
                iconRes = R.drawable.ic_mobile_speed_camera,
                alertType = AlertType.MobileSpeedCamera,
                isSelected = true
            ),
            BelneRiaType(
                title = getString(R.string.txt_fixed_speed_camera),
                iconRes = R.drawable.ic_fixed_speed_camera,
                alertType = AlertType.FixedSpeedCamera,
            ),
            BelneRiaType(
                title = getString(R.string.txt_police_alert),
                iconRes = R.drawable.ic_police,
                alertType = AlertType.Police,
            ),
            BelneRiaType(
                title = getString(R.string.alert_type_traffic_jam),
                iconRes = R.drawable.ic_traffic_jam,
                alertType = AlertType.TrafficJam,
            ),
            BelneRiaType(
                title = getString(R.string.alert_type_danger_on_the_road),
                iconRes = R.drawable.ic_warning_triangle,
                alertType = AlertType.DangerOnTheRoad,
            ),
            BelneRiaType(
                title = getString(R.string.alert_type_accident),
                iconRes = R.drawable.ic_car_crash,
                alertType = AlertType.Accident,
            ),
            BelneRiaType(
                title = getString(R.string.alert_type_helicopter),
                iconRes = R.drawable.ic_helicopter,
                alertType = AlertType.Helicopter,
            ),
            BelneRiaType(
                title = getString(R.string.alert_type_drone),
                iconRes = R.drawable.ic_drone,
                alertType = AlertType.Drone,
            ),
            BelneRiaType(
                title = getString(R.string.alert_type_wildfire),
                iconRes = R.drawable.ic_wildfire,
                alertType = AlertType.WildFire,
            ),
            BelneRiaType(
                title = getString(R.string.alert_type_landslide),
                iconRes = R.drawable.ic_landslide,
                alertType = AlertType.LandSlide,
            ),
            BelneRiaType(
                title = getString(R.string.alert_type_other),
                iconRes = R.drawable.ic_scene,
                alertType = AlertType.Other,
            ),
        )
        val root = binding.root
        // A global layout listener fires on every layout pass of the root until it is removed.
        root.viewTreeObserver.addOnGlobalLayoutListener(
            I_2(root, this, TrafficAlertActions(this, 3), 2)
        )
    }

    override fun onResume() {
        super.onResume()
        // The ad is requested on every resume, not once in onCreate, so returning to the screen
        // requests it again.
        NativeAdLoader.loadNativeAd(this, binding.adContainer, "screen_new_alert")
    }
}
