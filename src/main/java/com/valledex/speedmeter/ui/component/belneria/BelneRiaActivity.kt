/*
 * Provides the screen for composing a new road alert. It binds the layout views, lets the user
 * pick an alert type from a pager and a speed unit from tabs, checks the speed-limit and message
 * fields as they are typed, and reacts to the view model's status, type-list and selection
 * LiveData. onCreate passes the lat and lon extras to the view model, builds and preselects the
 * unit tabs, seeds the list of alert types, and reports how much of the window the keyboard
 * covers. onResume loads a native ad into the ad container. Clicks, text changes and LiveData
 * updates are forwarded to small helper objects, such as BelneRiaCallback and BelneRiaValidator,
 * which receive the activity or binding and a numeric code.
 */
package com.valledex.speedmeter.ui.component.belneria

import androidx.viewbinding.ViewBindings
import app.adapter.MultiTypeAdapter
import app.belneria.BelneRiaCallback
import app.belneria.BelneRiaValidator
import app.belneria.ScrollRunnable
import app.belneria.TabSelectionListener
import app.belneria.BelneRiaClickListener
import app.belneria.BelneRiaViewModel
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.viewpager2.widget.ViewPager2
import android.graphics.Rect
import android.os.Bundle
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.AlertType
import com.valledex.speedmeter.data.model.BelneRiaType
import com.valledex.speedmeter.ui.base.BaseActivity
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import com.google.android.material.tabs.TabLayout
import app.ads.AppPreferences
import app.ads.NativeAdLoader
import app.ui.binding.BelneRiaBinding
import app.callback.CallbackDispatcher
import app.ui.ItemClickHandler
import app.listeners.ClickDispatcher
import app.track.FunctionObserver
import units.SpeedUnit
import app.ui.setTopMargin

/**
 * Ties BaseActivity to this screen's view model and binding types; the base class obtains them
 * through createViewModel and inflateBinding.
 */
class BelneRiaActivity : BaseActivity<BelneRiaViewModel, BelneRiaBinding>() {

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }

    /**
     * The alert types pager's adapter, built by BelneRiaCallback on the first list.
     */
    var typeAdapter: MultiTypeAdapter? = null

    /**
     * viewModels() creates the instance lazily on first access and scopes it to this activity, so
     * it survives configuration changes.
     */
    val viewModel: BelneRiaViewModel by viewModels()

    /**
     * Returns the same delegated instance, so the base class and this class work on one view
     * model.
     */
    override fun createViewModel(): BelneRiaViewModel = viewModel

    /**
     * Registered as a property initializer, so it runs during construction, before the activity is
     * started, which registerForActivityResult requires. Each result is passed to a new
     * CallbackDispatcher with code 27.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        CallbackDispatcher(this, 27).onActivityResult(it)
    }

    /**
     * Inflates the layout with no parent and without attaching it, then looks up each required
     * child in a fixed order. The first lookup that returns null ends the chain, and the exception
     * below reports that view's ID.
     */
    override fun inflateBinding(): BelneRiaBinding {
        val view = layoutInflater.inflate(2131558447, null, false)
        // id always holds the view being looked up, so a missing one can be reported
        var id = 2131362034
        val dotsIndicator = ViewBindings.findChildViewById(view, 2131362034) as DotsIndicator?
        if (dotsIndicator != null) {
            id = 2131362051
            val messageInput = ViewBindings.findChildViewById(view, 2131362051) as EditText?
            if (messageInput != null) {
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
                                                                // The root is cast to ConstraintLayout, so a layout
                                                                // whose root is another type throws
                                                                // ClassCastException here.
                                                                return BelneRiaBinding(
                                                                    view as ConstraintLayout,
                                                                    dotsIndicator,
                                                                    messageInput,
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
        // Reached only when a lookup returned null. id then holds the ID of that view; for
        // example, if the speed-limit field is missing, id is 2131362054 and its resource name
        // goes into the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The toolbar navigation and the delete button share BelneRiaClickListener and differ only by
     * code (0 and 1). Each validator is created once and reused on every text change.
     */
    override fun setupListeners() {
        binding.toolbar.setNavigationOnClickListener(BelneRiaClickListener(this, 0))
        binding.saveButton.setOnClickListener(ItemClickHandler(23, this, binding))
        binding.deleteButton.setOnClickListener(BelneRiaClickListener(this, 1))
        val speedLimitValidator = BelneRiaValidator(binding, this)
        // doAfterTextChanged passes an Editable?, and Kotlin's toString on null gives "null", so a
        // null text reaches the validator as that string.
        binding.speedLimitInput.doAfterTextChanged { speedLimitValidator(it.toString()) }
        val messageValidator = BelneRiaValidator(this, binding)
        binding.messageInput.doAfterTextChanged { messageValidator(it.toString()) }
        // A click on the message field is handled here, and gaining focus is handled by the
        // separate focus listener below.
        binding.messageInput.setOnClickListener(ClickDispatcher(binding, 15))
        // Focusing the message scrolls it into view above the keyboard.
        binding.messageInput.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) ScrollRunnable(binding, 0).run() }
    }

    /**
     * Each observer is tied to this activity's lifecycle, so it gets updates only while the
     * activity is at least STARTED and is removed when it is destroyed. Every callback is wrapped
     * in FunctionObserver with code 12.
     */
    override fun observeViewModel() {
        viewModel.statusMessage.observe(this, FunctionObserver(12, BelneRiaCallback(this, 4)))
        viewModel.alertTypes.observe(this, FunctionObserver(12, BelneRiaCallback(this, 0)))
        viewModel.selectedAlertType.observe(this, FunctionObserver(12, BelneRiaCallback(this, 1)))
    }

    /**
     * The value is only passed to setTopMargin on the toolbar; no title text is set here.
     */
    override fun setToolbarTitle(title: Int) {
        binding.toolbar.setTopMargin(title)
    }

    /**
     * Everything after super.onCreate reads binding, so the binding must be available once the
     * base class's onCreate returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra defaults to 0.0, so an intent without coordinates passes 0.0, 0.0.
        viewModel.updateLocation(
            this,
            intent.getDoubleExtra("lat", 0.0),
            intent.getDoubleExtra("lon", 0.0)
        )

        // Tabs are added at positions 0, 1 and 2, and the saved unit picks a tab by SpeedUnit
        // ordinal. Adding, removing or reordering tabs or enum constants therefore changes which
        // tab is preselected.
        binding.tabLayout.apply {
            addTab(newTab().setText("KM"))
            addTab(newTab().setText("MPH"))
            addTab(newTab().setText("KNOT"))
            AppPreferences.getSpeedUnit().apply {
                // valueOf throws IllegalArgumentException if the stored string is not a SpeedUnit
                // constant name. If the ordinal is 3 or more, getTabAt returns null and nothing is
                // selected.
                SpeedUnit.valueOf(this).ordinal.let {
                    getTabAt(it)?.select()
                }
            }
            // The listener is added after the preselection, so restoring the saved unit does not
            // trigger it; only later tab changes do.
            addOnTabSelectedListener(TabSelectionListener(this@BelneRiaActivity, 2))
        }

        // The list order sets the order the types are shown in. Only the mobile speed camera entry
        // sets isSelected, so it starts as the selected type, and the other entries take the
        // constructor's default.
        viewModel.alertTypesData.value = arrayListOf(
            BelneRiaType(
                name = getString(R.string.txt_mobile_speed_camera),
                image = R.drawable.ic_mobile_speed_camera,
                type = AlertType.MobileSpeedCamera,
                isSelected = true
            ),
            BelneRiaType(
                name = getString(R.string.txt_fixed_speed_camera),
                image = R.drawable.ic_fixed_speed_camera,
                type = AlertType.FixedSpeedCamera,
            ),
            BelneRiaType(
                name = getString(R.string.txt_police_alert),
                image = R.drawable.ic_police,
                type = AlertType.Police,
            ),
            BelneRiaType(
                name = getString(R.string.alert_type_traffic_jam),
                image = R.drawable.ic_traffic_jam,
                type = AlertType.TrafficJam,
            ),
            BelneRiaType(
                name = getString(R.string.alert_type_danger_on_the_road),
                image = R.drawable.ic_warning_triangle,
                type = AlertType.DangerOnTheRoad,
            ),
            BelneRiaType(
                name = getString(R.string.alert_type_accident),
                image = R.drawable.ic_car_crash,
                type = AlertType.Accident,
            ),
            BelneRiaType(
                name = getString(R.string.alert_type_helicopter),
                image = R.drawable.ic_helicopter,
                type = AlertType.Helicopter,
            ),
            BelneRiaType(
                name = getString(R.string.alert_type_drone),
                image = R.drawable.ic_drone,
                type = AlertType.Drone,
            ),
            BelneRiaType(
                name = getString(R.string.alert_type_wildfire),
                image = R.drawable.ic_wildfire,
                type = AlertType.WildFire,
            ),
            BelneRiaType(
                name = getString(R.string.alert_type_landslide),
                image = R.drawable.ic_landslide,
                type = AlertType.LandSlide,
            ),
            BelneRiaType(
                name = getString(R.string.alert_type_other),
                image = R.drawable.ic_scene,
                type = AlertType.Other,
            ),
        )
        val root = binding.root
        // A global layout listener fires on every layout pass of the root until it is removed.
        // The callback gets the height the soft keyboard covers (0 when it is closed).
        val keyboardCallback = BelneRiaCallback(this, 3)
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val visibleFrame = Rect()
            root.getWindowVisibleDisplayFrame(visibleFrame)
            // Compares the full root view height with the bottom of the visible frame. For
            // example, a 2400 px height with a visible bottom of 1500 passes 900; when nothing
            // covers the window the bottom equals the height and 0 is passed.
            keyboardCallback(root.rootView.height - visibleFrame.bottom)
        }
    }

    /**
     * The ad is requested again each time the activity resumes, under the placement key
     * "screen_new_alert", into the binding's ad container.
     */
    override fun onResume() {
        super.onResume()
        NativeAdLoader.loadNativeAd(NativeAdLoader.instance, this, binding.adContainer, "screen_new_alert")
    }
}
