/*
 * Builds the settings screen. It inflates the layout by hand into a binding, attaches listeners
 * that each carry a numeric action code, and observes view-model LiveData to refresh the views. On
 * create it shows the banner only to non-premium users and fills a wrapping flex list of theme
 * colors. The overlay-permission flow spans two methods: goToOverlaySettings sets a flag and opens
 * the system screen, then onResume clears the flag and passes the real permission state to the
 * view model.
 */
package com.valledex.speedmeter.ui.component.newhome.setting

import app.options.OptionsAdapter
import androidx.activity.viewModels
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.viewbinding.ViewBindings
import app.callback.CallbackDispatcher
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.base.BaseActivity
import com.valledex.speedmeter.ui.customview.GlideIntegrateImageView
import com.google.android.flexbox.FlexboxLayoutManager
import app.ui.ThemeColor
import app.ui.dpToPx
import app.ui.setTopMargin
import app.ui.binding.ActivitySettingsBinding
import app.track.FunctionObserver
import app.ads.AppPreferences
import app.notification.NotificationBarController
import app.notification.SettingsCheckListener
import app.notification.SettingsClickListener
import app.notification.SettingsValueUpdater
import app.notification.SpeedWarningSwitchListener

class SettingsActivity :
    BaseActivity<NotificationBarController, ActivitySettingsBinding>() {

    companion object {
        // Toggling the checked state twice forces the switch to redraw with the new thumb tint
        @JvmStatic
        fun setThumbTint(switchCompat: SwitchCompat, colors: ColorStateList) {
            switchCompat.thumbDrawable.setTintList(colors)
            switchCompat.isChecked = !switchCompat.isChecked
            switchCompat.isChecked = !switchCompat.isChecked
        }
    }

    /**
     * Set just before the overlay-permission screen is launched and cleared by the next onResume,
     * so setWindowMode runs once per trip to system settings rather than on every resume.
     */
    var isUserJustEnabledOverlay = false

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED; registering later throws.
     */
    val overlayResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        CallbackDispatcher(this, 16).onActivityResult(it)
    }

    /**
     * Created lazily by the viewModels delegate; createViewModel returns this same instance, so
     * the base class and this activity work on one controller.
     */
    val viewModel: NotificationBarController by viewModels()

    override fun createViewModel(): NotificationBarController = viewModel

    /**
     * Inflates with a null parent, so the root gets no layout params from a container. The layout
     * must contain every listed child, or requireView throws on the first missing one. The
     * constructor arguments are positional, so their order must match the binding's constructor.
     */
    override fun inflateBinding(): ActivitySettingsBinding {
        val view = layoutInflater.inflate(2131558442, null, false)

        // Finds a required child view or fails with its resource name
        fun requireView(id: Int): View =
            ViewBindings.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val groupBanner = requireView(2131362126) as Group
        val ivBanner = requireView(2131362183) as GlideIntegrateImageView
        requireView(2131362289) as LinearLayout
        val llOption = requireView(2131362294) as LinearLayout
        requireView(2131362300) as LinearLayout
        return ActivitySettingsBinding(
            view as ConstraintLayout,
            groupBanner,
            ivBanner,
            llOption,
            requireView(2131362677) as RecyclerView,
            requireView(2131362768) as SwitchCompat,
            requireView(2131362771) as SwitchCompat,
            requireView(2131362772) as SwitchCompat,
            requireView(2131362773) as SwitchCompat,
            requireView(2131362774) as SwitchCompat,
            requireView(2131362775) as SwitchCompat,
            requireView(2131362776) as SwitchCompat,
            requireView(2131362827) as Toolbar,
            requireView(2131362846) as TextView,
            requireView(2131362861) as TextView,
            requireView(2131362891) as TextView,
            requireView(2131362900) as TextView,
            requireView(2131362901) as TextView,
            requireView(2131362903) as TextView,
            requireView(2131362920) as TextView,
            requireView(2131362921) as TextView,
            requireView(2131362940) as TextView,
            requireView(2131362946) as TextView,
            requireView(2131362950) as TextView,
            requireView(2131362968) as TextView,
            requireView(2131362975) as TextView,
            requireView(2131362984) as TextView,
            requireView(2131362987) as TextView
        )
    }

    /**
     * SettingsClickListener and SettingsCheckListener are each reused with an integer code that
     * selects the action, so every view needs a distinct code within its listener class. The two
     * SpeedWarningSwitchListener switches are told apart by different constructor forms instead.
     */
    override fun setupListeners() {
        with(binding) {
            toolbar.setNavigationOnClickListener(SettingsClickListener(this@SettingsActivity, 5))
            rlRate.setOnClickListener(SettingsClickListener(this@SettingsActivity, 2))
            rlShare.setOnClickListener(SettingsClickListener(this@SettingsActivity, 3))
            rlPrivacyPolicy.setOnClickListener(SettingsClickListener(this@SettingsActivity, 4))

            swNotificationEnable.setOnCheckedChangeListener(SettingsCheckListener(this@SettingsActivity, 0))
            swSpeedWarningEnable.setOnCheckedChangeListener(SpeedWarningSwitchListener(0, this, this@SettingsActivity))
            swAutoStart.setOnCheckedChangeListener(SpeedWarningSwitchListener(this@SettingsActivity, this))
            swNotificationBarEnable.setOnCheckedChangeListener(SettingsCheckListener(this@SettingsActivity, 1))
            swSpeedFluctuations.setOnCheckedChangeListener(SettingsCheckListener(this@SettingsActivity, 2))
            swTestResultEnable.setOnCheckedChangeListener(SettingsCheckListener(this@SettingsActivity, 3))
            swTurnOff.setOnCheckedChangeListener(SettingsCheckListener(this@SettingsActivity, 4))

            tvDownloadAlarmRingTone.setOnClickListener(SettingsClickListener(this@SettingsActivity, 8))
            tvUploadAlarmRingTone.setOnClickListener(SettingsClickListener(this@SettingsActivity, 9))
            tvNotificationRingTone.setOnClickListener(SettingsClickListener(this@SettingsActivity, 10))
            tvNotificationBarSetting.setOnClickListener(SettingsClickListener(this@SettingsActivity, 11))
            tvOpenPremium.setOnClickListener(SettingsClickListener(this@SettingsActivity, 12))
            tvLimitData.setOnClickListener(SettingsClickListener(this@SettingsActivity, 13))
            tvStartFrequency.setOnClickListener(SettingsClickListener(this@SettingsActivity, 0))
            llOption.setOnClickListener(SettingsClickListener(this@SettingsActivity, 1))
        }
    }


    /**
     * The activity is the lifecycle owner, so each observer gets updates only while the screen is
     * started and is removed on destroy. Each LiveData gets its own SettingsValueUpdater code, 1
     * through 9; code 0 is used by the theme adapter in onCreate.
     */
    override fun observeViewModel() {

        viewModel.run {
            speedUnitLive.observe(
                this@SettingsActivity,
                FunctionObserver(6, SettingsValueUpdater(this@SettingsActivity, 1))
            )
            refreshIntervalSource.observe(
                this@SettingsActivity,
                FunctionObserver(6, SettingsValueUpdater(this@SettingsActivity, 2))
            )

            alertEnabledLive.observe(
                this@SettingsActivity,
                FunctionObserver(6, SettingsValueUpdater(this@SettingsActivity, 3))
            )

            overlayEnabledLive.observe(
                this@SettingsActivity,
                FunctionObserver(6, SettingsValueUpdater(this@SettingsActivity, 4))
            )

            notificationBarLive.observe(
                this@SettingsActivity,
                FunctionObserver(6, SettingsValueUpdater(this@SettingsActivity, 5))
            )

            nightModeLive.observe(
                this@SettingsActivity,
                FunctionObserver(6, SettingsValueUpdater(this@SettingsActivity, 6))
            )

            batterySaverLive.observe(
                this@SettingsActivity,
                FunctionObserver(6, SettingsValueUpdater(this@SettingsActivity, 7))
            )

            hudModeLive.observe(
                this@SettingsActivity,
                FunctionObserver(6, SettingsValueUpdater(this@SettingsActivity, 8))
            )

            landscapeModeLive.observe(
                this@SettingsActivity,
                FunctionObserver(6, SettingsValueUpdater(this@SettingsActivity, 9))
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, where the binding is expected to be ready; premium users
        // never see the banner group.
        binding.groupBanner.visibility = if (!AppPreferences.isPremium()) View.VISIBLE else View.GONE
        // The figure shown is the fixed text ": 20" appended to the localized label, not a value
        // read from the view model.
        binding.tvAmount.text = getString(R.string.amount) + ": 20"

        // Enum valueOf throws IllegalArgumentException if the stored preference does not exactly
        // match a ThemeColor entry name, so a bad stored value crashes the screen here.
        val themeColor = ThemeColor.valueOf(AppPreferences.getThemeColor())
        val layoutManager = FlexboxLayoutManager(this).apply {
            flexDirection = 0
            justifyContent = 2
            alignItems = 2
            flexWrap = 1
        }
        binding.rvColorTheme.layoutManager = layoutManager
        // The adapter gets every ThemeColor entry plus the current one, and reports through
        // SettingsValueUpdater code 0.
        binding.rvColorTheme.adapter = OptionsAdapter(
            ThemeColor.entries,
            themeColor,
            SettingsValueUpdater(this, 0)
        )
    }

    /**
     * The title resource value is passed to setTopMargin as is. The banner then gets a negative
     * top margin of 30 dp in pixels (for example, -60 px at density 2.0), so it is pulled up by
     * that amount.
     */
    override fun setToolbarTitle(titleRes: Int) {
        with(binding) {
            toolbar.setTopMargin(titleRes)
            ivBanner.setTopMargin(-this@SettingsActivity.dpToPx(30F).toInt())
        }
    }

    /**
     * The flag is cleared before the view model is updated, so later resumes skip this block. The
     * mode comes from canDrawOverlays at this moment, not from what the user was asked, so a
     * denied permission gives false.
     */
    override fun onResume() {
        super.onResume()
        if (isUserJustEnabledOverlay) {
            isUserJustEnabledOverlay = false
            viewModel.setWindowMode(Settings.canDrawOverlays(this))
        }
    }

    /**
     * If the permission is already granted, the requested mode is applied directly. Otherwise the
     * argument is not used, and onResume later applies the actual permission state instead.
     */
    fun goToOverlaySettings(notificationBarType: Boolean) {
        if (!Settings.canDrawOverlays(this)) {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")
            )
            // Writes false under "show_open_in_next_time" before leaving for system settings,
            // whether or not the launch succeeds.
            AppPreferences.putData(false, "show_open_in_next_time")

            // Must be set before launch so the resume that follows the return from settings sees
            // it. If the launch throws, the flag stays true, so the next resume still sets window
            // mode to the current permission state, which is false.
            isUserJustEnabledOverlay = true
            try {
                overlayResultLauncher.launch(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                Toast.makeText(this, getString(R.string.not_support), Toast.LENGTH_SHORT).show()
            }
        } else {
            viewModel.setWindowMode(notificationBarType)
        }
    }
}
