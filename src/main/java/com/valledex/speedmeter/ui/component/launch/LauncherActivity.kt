/*
 * Shows a splash screen while startup work runs. When opened with a non-null redirect extra while
 * ButtonGuard.clickable is true, it skips the splash and finishes at once. On the splash path,
 * onCreate loads a banner, animates the progress bar, resets per-session preference values,
 * fetches Remote Config and starts loading consent off the main thread. Once consent is loaded,
 * the view model runs application init and then fullscreen ad loading, and the ad loading reads
 * the adsShown field that launchAfterDelay sets to true after its delay.
 */
package com.valledex.speedmeter.ui.component.launch

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBindings
import app.ads.AppPreferences
import app.ads.DialogState
import app.platform.ButtonGuard
import app.startup.StartupViewModel
import app.ui.binding.LauncherBinding
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.base.BaseActivity
import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import com.valledex.speedmeter.ui.customview.SplashProgress
import com.zenlavo.ads.customview.BorderImageView
import com.zenlavo.ads.customview.HorizontalGradientTextView
import com.bumptech.glide.Glide
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import splash.ProgressAnimatorListener

class LauncherActivity : BaseActivity<StartupViewModel, LauncherBinding>() {
    private val viewModel: StartupViewModel by viewModels()
    override fun createViewModel(): StartupViewModel = viewModel
    /**
     * This field is read each time the lambda given to loadFullscreenAdsOpen runs, so a later
     * change is still seen.
     */
    private var adsShown: Boolean = false

    override fun inflateBinding(): LauncherBinding {
        val view = layoutInflater.inflate(2131558433, null, false)
        // id always holds the ID looked up last, so the exception below names the first required
        // view that is missing.
        var id = 2131362207
        val logo = ViewBindings.findChildViewById(view, 2131362207) as BorderImageView?
        if (logo != null) {
            id = 2131362317
            val progress = ViewBindings.findChildViewById(view, 2131362317) as SplashProgress?
            if (progress != null) {
                id = 2131363010
                // Both text views are only checked for presence; LauncherBinding is built from the
                // root, logo and progress alone.
                if (ViewBindings.findChildViewById(view, 2131363010) as TextView? != null) {
                    id = 2131363012
                    if (ViewBindings.findChildViewById(view, 2131363012) as HorizontalGradientTextView? != null) {
                        return LauncherBinding(view as ConstraintLayout, logo, progress)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupListeners() {

    }


    override fun observeViewModel() {

    }


    fun launchAfterDelay(delayMillis: Long) {
        // The post goes to the main looper, so the flag is written on the UI thread once
        // delayMillis has passed.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                adsShown = true
            }, delayMillis
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val redirectTab = intent.getStringExtra("extra_redirect_to_home")
        // With a null extra, or when ButtonGuard.clickable is false, the splash runs as usual. An
        // empty extra only finishes, without starting anything.
        if (ButtonGuard.clickable && redirectTab != null) {
            if (redirectTab.isNotEmpty()) {
                startActivity(Intent(this, SpeedometerActivity::class.java).apply {
                    // REORDER_TO_FRONT brings an existing SpeedometerActivity forward instead of
                    // stacking a new one, and the broadcast then passes it the named tab.
                    flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                })
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("action_change_home_tab").apply {
                    putExtra("extra_change_home_tab", redirectTab)
                })
            }
            finish()
            return
        }
        Glide.with(binding.root).load(R.drawable.img_splash_banner).into(binding.logo)

        // Fill the splash progress bar over five seconds
        val progress = binding.progress
        val animator = ValueAnimator.ofFloat()
        // The value moves from 0 to progress.maxProgress, slow at the start and at the end.
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.setFloatValues(0f, progress.maxProgress)
        animator.addUpdateListener { progress.progress = it.animatedValue as Float }
        animator.duration = 5000
        animator.addListener(ProgressAnimatorListener())
        animator.start()

        // Each launch resets these session values: the dialog flags, the per-session IAP flag, and
        // the ad click counter back to 0.
        DialogState.isShowingDialog = false
        AppPreferences.putData(data = false, key = "show_dialog_update")
        AppPreferences.putData(data = true, key = "show_open_in_next_time")
        AppPreferences.preferences.edit().putBoolean("iap_shown_this_session", false).apply()
        AppPreferences.putData(data = 0, key = "number_click_ads_to_limit")

        val startupViewModel = viewModel
        val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // A minimum interval of 0 lets each fetchAndActivate go to the server instead of reusing a
        // recently fetched result.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(0)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(2132082693)
        // The view model gets the result whether the fetch succeeded or failed, and the listener
        // is scoped to this activity.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this) { task ->
            startupViewModel.onRemoteConfigFetched(task.isSuccessful)
        }

        adsShown = false
        // This runs only after consent has loaded, and it chains app init first and the open ad
        // second.
        val onConsentLoaded: () -> Unit = {
            viewModel.startInitApplication(this) {
                viewModel.loadFullscreenAdsOpen(this, AppPreferences.isPremium()) { adsShown }
            }
        }
        // viewModelScope cancels this work when the view model is cleared, unlike the GlobalScope
        // job below, which is tied to no lifecycle.
        startupViewModel.viewModelScope.launch(Dispatchers.IO) {
            startupViewModel.loadConsent(this@LauncherActivity, onConsentLoaded)
        }
        // Only fetched when no device id for road alerts is stored yet.
        if (AppPreferences.getFirebaseId() == null) {
            GlobalScope.launch(Dispatchers.IO) {
                AppPreferences.fetchFirebaseId()
            }
        }
    }
}
