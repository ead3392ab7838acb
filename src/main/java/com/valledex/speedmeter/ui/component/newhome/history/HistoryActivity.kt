/*
 * Shows the user's recorded tracks in a list and puts ads around and inside it. Toolbar buttons
 * get click handler objects, and four view-model LiveData streams plus a shared speed event stream
 * are passed to handler objects. On create it colours the header from the saved theme, hides the
 * search button for premium users and loads tracks on the IO dispatcher. Each resume re-sorts the
 * list newest first and, if remote config allows and a network is present, inserts a null slot for
 * a list native ad. It then shows a native or banner ad according to the configured ad type, and
 * pausing stops any active tracking.
 */
package com.valledex.speedmeter.ui.component.newhome.history

import config.RemoteConfig
import app.ui.ItemClickHandler
import app.ui.ItemNativeAdCallback
import app.ui.ThemeColor
import app.ui.setGradientColors
import app.ui.setTopMargin
import app.ui.binding.ActivityHistoryBinding
import app.speedmeter.SpeedStateHolder
import app.track.ActivityBackCallback
import app.track.FunctionObserver
import app.ads.AppPreferences
import app.ads.BannerAdLoader
import app.ads.ItemNativeAdLoader
import app.ads.NativeAdBinder
import app.model.AdType
import app.platform.ButtonGuard
import androidx.viewbinding.ViewBindings
import app.callback.CallbackDispatcher
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import android.graphics.Color
import com.google.android.material.color.MaterialColors
import history.handlers.HistoryClickListener
import history.handlers.HistoryHandler
import history.handlers.HistoryViewModel
import com.airbnb.lottie.LottieAnimationView
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.TrackRecord
import com.valledex.speedmeter.ui.component.newhome.HomeBaseActivity
import com.zenlavo.ads.customview.HorizontalGradientTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.binding.MapToolbarBinding

class HistoryActivity : HomeBaseActivity<HistoryViewModel, ActivityHistoryBinding>() {

    /**
     * ViewModelLazy builds the view model on first access to value and keeps it in this activity's
     * ViewModelStore, so every createViewModel call below returns the same instance.
     */
    private val viewModelDelegate = ViewModelLazy(
        HistoryViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras }
    )

    override fun createViewModel(): HistoryViewModel {
        return viewModelDelegate.value
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started; each result is handed to a new CallbackDispatcher.
     */
    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { CallbackDispatcher(this, 1).onActivityResult(it) }

    /**
     * Inflates the layout without a parent and looks up every child by id in a fixed order. id is
     * updated before each lookup, so when a lookup returns null the thrown message names the
     * resource that was not found. Three lookups are only checked for presence and are not passed
     * to the binding.
     */
    override fun inflateBinding(): ActivityHistoryBinding {
        val view = layoutInflater.inflate(2131558429, null, false)
        var id = 2131361871
        // The labelled run block lets any missing view jump to the error path after it, while a
        // complete set of views returns the binding straight out of the function.
        run {
            val frameLayout = ViewBindings.findChildViewById(view, 2131361871) as FrameLayout? ?: return@run
            id = 2131361908
            val bannerView = ViewBindings.findChildViewById<View>(view, 2131361908) ?: return@run
            // This child is an included layout bound as its own binding, which is how onResume
            // later reaches bannerLayout.bannerContainer.
            val bannerLayout = MapToolbarBinding.bind(bannerView)
            id = 2131361926
            val divider = ViewBindings.findChildViewById<View>(view, 2131361926) ?: return@run
            id = 2131362083
            val speedometerView = ViewBindings.findChildViewById(view, 2131362083) as FrameLayout? ?: return@run
            id = 2131362092
            val frameLayout2 = ViewBindings.findChildViewById(view, 2131362092) as FrameLayout? ?: return@run
            id = 2131362125
            val group = ViewBindings.findChildViewById(view, 2131362125) as Group? ?: return@run
            id = 2131362189
            val backButton = ViewBindings.findChildViewById(view, 2131362189) as ImageView? ?: return@run
            id = 2131362206
            val themeIcon = ViewBindings.findChildViewById(view, 2131362206) as ImageView? ?: return@run
            id = 2131362225
            val searchButton = ViewBindings.findChildViewById(view, 2131362225) as ImageView? ?: return@run
            id = 2131362246
            val menuButton = ViewBindings.findChildViewById(view, 2131362246) as ImageView? ?: return@run
            id = 2131362316
            ViewBindings.findChildViewById(view, 2131362316) as LottieAnimationView? ?: return@run
            id = 2131362576
            val nativeAdContainer = ViewBindings.findChildViewById(view, 2131362576) as FrameLayout? ?: return@run
            id = 2131362669
            val recyclerView = ViewBindings.findChildViewById(view, 2131362669) as RecyclerView? ?: return@run
            id = 2131362827
            val toolbar = ViewBindings.findChildViewById(view, 2131362827) as Toolbar? ?: return@run
            id = 2131362866
            val deleteButton = ViewBindings.findChildViewById(view, 2131362866) as TextView? ?: return@run
            id = 2131362896
            val topNavGradient = ViewBindings.findChildViewById(view, 2131362896) as TextView? ?: return@run
            id = 2131362906
            val textView = ViewBindings.findChildViewById(view, 2131362906) as TextView? ?: return@run
            id = 2131362913
            val cancelButton = ViewBindings.findChildViewById(view, 2131362913) as TextView? ?: return@run
            id = 2131362929
            ViewBindings.findChildViewById(view, 2131362929) as TextView? ?: return@run
            id = 2131362930
            ViewBindings.findChildViewById(view, 2131362930) as TextView? ?: return@run
            id = 2131362960
            val selectAllText = ViewBindings.findChildViewById(view, 2131362960) as TextView? ?: return@run
            id = 2131362977
            val editButton = ViewBindings.findChildViewById(view, 2131362977) as TextView? ?: return@run
            id = 2131362995
            val gradientTextView =
                ViewBindings.findChildViewById(view, 2131362995) as HorizontalGradientTextView? ?: return@run
            return ActivityHistoryBinding(
                view as ConstraintLayout, frameLayout,
                bannerLayout, divider, speedometerView, frameLayout2, group,
                backButton, themeIcon, searchButton, menuButton, nativeAdContainer,
                recyclerView, toolbar, deleteButton, topNavGradient, textView,
                cancelButton, selectAllText, editButton, gradientTextView
            )
        }
        // Reached only when one of the required views is missing
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * All eight buttons get a separate listener instance. They differ only in the integer passed
     * and, for edit, select all and cancel, in also receiving the binding.
     */
    public override fun setupListeners() {
        binding.searchButton.setOnClickListener(HistoryClickListener(this, 4))

        binding.backButton.setOnClickListener(HistoryClickListener(this, 5))

        binding.menuButton.setOnClickListener(HistoryClickListener(this, 6))

        binding.speedometerView.setOnClickListener(ItemClickHandler(12, this, binding))

        binding.deleteButton.setOnClickListener(HistoryClickListener(this, 0))

        binding.editButton.setOnClickListener(HistoryClickListener(this, binding, 1))

        binding.selectAllText.setOnClickListener(HistoryClickListener(this, binding, 2))

        binding.cancelButton.setOnClickListener(HistoryClickListener(this, binding, 3))

    }

    /**
     * Each stream is observed with this activity as lifecycle owner, so handlers run only while
     * the activity is at least started and are removed when it is destroyed.
     */
    override fun observeViewModel() {
        val viewModel = createViewModel()

        viewModel.tracks.observe(this, FunctionObserver(3, HistoryHandler(this, 3)))

        viewModel.speedUnitLive.observe(this, FunctionObserver(3, HistoryHandler(this, 4)))

        viewModel.selectedIds.observe(this, FunctionObserver(3, HistoryHandler(this, 5)))

        viewModel.themeColor.observe(this, FunctionObserver(3, HistoryHandler(this, 6)))

    }

    override fun setToolbarTitle(titleRes: Int) {
        binding.toolbar.setTopMargin(titleRes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this activity as owner, so the back callback is dropped automatically
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, ActivityBackCallback(this, 2))

        binding.apply {
            // Both gradient ends come from theme attributes and fall back to white when the
            // current theme does not define them.
            topNavGradient.setGradientColors(
                MaterialColors.getColor(this@HistoryActivity, R.attr.textGradientStart, Color.WHITE),
                MaterialColors.getColor(this@HistoryActivity, R.attr.textGradientEnd, Color.WHITE)
            )
            themeIcon.setImageResource(
                when (ThemeColor.valueOf(AppPreferences.getThemeColor())) {
                    ThemeColor.WHITE -> 2131231198
                    ThemeColor.BRIGHT_LIME -> 2131231199
                    ThemeColor.SPRING_GREEN -> 2131231200
                    ThemeColor.ORANGE -> 2131231201
                    ThemeColor.PINK -> 2131231202
                    ThemeColor.CYAN -> 2131231203
                    ThemeColor.PURPLE -> 2131231204
                }
            )

            searchButton.isVisible = !AppPreferences.isPremium()
        }

        // Loading runs on Dispatchers.IO inside viewModelScope, so it survives configuration
        // changes and is cancelled only when the view model is cleared.
        val viewModel = createViewModel()
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.loadHistoricalTracks()
        }
        // SpeedStateHolder.eventData is shared outside this screen, and it is observed here for
        // this activity's lifecycle.
        SpeedStateHolder.eventData.observe(this, FunctionObserver(3, HistoryHandler(this, 0)))
    }

    override fun onPause() {
        super.onPause()
        // Any tracking still running stops as soon as the screen leaves the foreground.
        if (createViewModel().isTracking) createViewModel().stopTracking()

    }

    override fun onResume() {
        super.onResume()
        val viewModel = createViewModel()
        val nativeAdManager = ItemNativeAdLoader.instance
        // The list is left untouched while a list native ad is still loading, so a pending ad slot
        // is not moved or removed mid-load.
        if (!nativeAdManager.loading) {
            val historyItems = viewModel.tracks
            val items = historyItems.value
            if (items != null) {
                val sortedItems = items.toMutableList()
                // Entries that are not TrackRecord, such as a null ad slot, get a null key, and
                // the descending comparator puts nulls last. Example: start times 100, 300 and a
                // null slot sort to 300, 100, null.
                sortedItems.sortWith(compareByDescending { (it as? TrackRecord)?.startTime })
                // Setting value directly is allowed because onResume runs on the main thread.
                historyItems.value = sortedItems
            }
            val currentItems = historyItems.value
            if (currentItems != null) {
                val itemsWithAd = currentItems.toMutableList()
                // Drops any ad slot left by an earlier resume, so at most one slot is inserted by
                // the steps below.
                itemsWithAd.removeAll { it == null }
                if (ButtonGuard.isNetworkConnected(this) && !nativeAdManager.loading &&
                    RemoteConfig.getInstance().getBoolean("is_show_item_native_history")
                ) {
                    // A negative configured position is clamped to 0. add(index) accepts an index
                    // equal to the size, so the slot may be appended. Example: with 3 tracks,
                    // position 3 puts the slot last, while position 5 inserts nothing and loads no
                    // ad.
                    var position = RemoteConfig.getInstance().getLong("history_native_position").toInt()
                    if (position < 0) {
                        position = 0
                    }
                    if (position >= 0 && itemsWithAd.size >= position) {
                        Log.e(ItemNativeAdLoader.logTag, "calculatorItemNativePos: " + "screen_history")
                        // A null entry marks the slot of the native ad in the list
                        itemsWithAd.add(position, null)
                        historyItems.value = itemsWithAd.toMutableList()
                        Log.e("TAG", "loadResumeHistoryNative: ")
                        ItemNativeAdLoader.instance.loadItemNative(this, ItemNativeAdCallback(this, 4))
                    }
                }
            }
        }
        // Remote value 1 selects a banner, and 0 or any other value falls back to a native ad.
        val adType = when (RemoteConfig.getInstance().getLong("home_ads_type").toInt()) {
            0 -> AdType.Native
            1 -> AdType.Banner
            else -> AdType.Native
        }
        if (adType == AdType.Native) {
            NativeAdBinder.instance.showNativeBanner(this, binding.nativeAdContainer)
        } else {
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork
            // The banner is requested only when an active network exists and its capabilities can
            // be read. No callback is passed for the load result.
            if (activeNetwork != null && connectivityManager.getNetworkCapabilities(activeNetwork) != null) {
                BannerAdLoader.instance.loadBanner(this, binding.bannerLayout.bannerContainer as LinearLayout, null)
            }
        }
    }
}
