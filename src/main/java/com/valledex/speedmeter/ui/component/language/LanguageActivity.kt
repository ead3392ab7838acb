package com.valledex.speedmeter.ui.component.language

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ads.AppPreferences
import app.ads.NativeAdManager
import app.adapter.MultiTypeAdapter
import app.dispatch2.DispatchRunnable
import app.ui.CallbackObserver
import app.ui.setGone
import app.ui.setTopMargin
import app.ui.setVisible
import app.ui.binding.ListScreenBinding
import picker.LanguageAdCallback
import picker.LanguageClickListener
import app.ui.language.LanguageScreenAction
import app.ui.language.LanguageViewModel
import app.ui.language.LoadState
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.Language
import com.valledex.speedmeter.ui.base.BaseActivity
import callbacks.CameraCallback

/**
 * Language picker. It shows up to two native ads: first in contentFrame, then in footerFrame.
 */
class LanguageActivity : BaseActivity<LanguageViewModel, ListScreenBinding>() {

    val viewModel: LanguageViewModel by viewModels()
    override fun createViewModel(): LanguageViewModel = viewModel

    var adapter: MultiTypeAdapter? = null
    var selectedLanguage: Language? = null

    /**
     * Same lookup chain as other screens. id tracks the current view so a missing one is reported
     * by name.
     */
    override fun inflateBinding(): ListScreenBinding {
        val view = layoutInflater.inflate(2131558432, null, false)
        var id = 2131362084
        val frameTop = ViewBindings.findChildViewById<FrameLayout>(view, 2131362084)
        if (frameTop != null) {
            id = 2131362086
            val secondFrame = ViewBindings.findChildViewById<FrameLayout>(view, 2131362086)
            if (secondFrame != null) {
                id = 2131362260
                val logo = ViewBindings.findChildViewById<ImageView>(view, 2131362260)
                if (logo != null) {
                    id = 2131362574
                    val contentFrame = ViewBindings.findChildViewById<FrameLayout>(view, 2131362574)
                    if (contentFrame != null) {
                        id = 2131362575
                        val footerFrame = ViewBindings.findChildViewById<FrameLayout>(view, 2131362575)
                        if (footerFrame != null) {
                            id = 2131362670
                            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362670)
                            if (recyclerView != null) {
                                id = 2131362827
                                val toolbar = ViewBindings.findChildViewById<Toolbar>(view, 2131362827)
                                if (toolbar != null) {
                                    id = 2131362995
                                    val titleText = ViewBindings.findChildViewById<TextView>(view, 2131362995)
                                    if (titleText != null) {
                                        return ListScreenBinding(
                                            view as ConstraintLayout,
                                            frameTop,
                                            secondFrame,
                                            logo,
                                            contentFrame,
                                            footerFrame,
                                            recyclerView,
                                            toolbar,
                                            titleText
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupListeners() {
        // The "set_language" preference defaults to false. Before a language is set, the title is
        // the fixed text "Language".
        binding.titleText.text = if (!AppPreferences.getData(false, "set_language")) {
            "Language"
        } else {
            getString(R.string.select_new_language)
        }
        binding.logo.setOnClickListener(LanguageClickListener(this, 0))
        // Back navigation is wired only once a language has been saved. On first run, onCreate
        // also removes the icon.
        if (AppPreferences.getData(false, "set_language")) {
            binding.toolbar.setNavigationOnClickListener(LanguageClickListener(this, 1))
        }
    }

    override fun observeViewModel() {
        viewModel.languages.observe(
            this,
            CallbackObserver(3, CameraCallback(6, this, viewModel))
        )
    }

    override fun setToolbarTitle(title: Int) {
        binding.toolbar.setTopMargin(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, first-run users would see a navigation icon that does nothing.
        if (!AppPreferences.getData(false, "set_language")) {
            binding.toolbar.navigationIcon = null
        }
    }

    override fun onResume() {
        super.onResume()
        // A visible logo means the second ad stage. Otherwise the first ad is requested.
        if (binding.logo.isVisible) {
            showAdIfReady()
        } else {
            // Show frame_top only if not premium
            if (viewModel.loadState == LoadState.PENDING) {
                if (!AppPreferences.isPremiumUser()) {
                    binding.frameTop.setVisible()
                }
            }

            // Load the ad unless it is already loading
            if (viewModel.loadState != LoadState.LOADING) {
                // Set before the request, so a resume during loading does not start a second
                // request.
                viewModel.loadState = LoadState.LOADING
                NativeAdManager().loadNativeAd(
                    this,
                    binding.contentFrame,
                    "screen_language_11",
                    LanguageAdCallback(this@LanguageActivity, 0)
                )
                // The action runs 10 000 ms (10 s) after the request on the main thread, whether
                // or not the ad callback has fired.
                Handler(Looper.getMainLooper()).postDelayed(
                    DispatchRunnable(LanguageScreenAction(this@LanguageActivity, 2), 17),
                    10000L
                )
            }
        }
    }

    /**
     * && binds tighter than ||. The ad shows if the first ad completed while the second is still
     * pending, or if pendingState is COMPLETED.
     */
    fun showAdIfReady() {
        if (viewModel.loadState == LoadState.COMPLETED && viewModel.pendingState == LoadState.PENDING
            || viewModel.pendingState == LoadState.COMPLETED
        ) {
            binding.contentFrame.setGone()
            // LOADING fails both tests above, so repeated resumes do not start another request
            // unless pendingState changes again.
            viewModel.pendingState = LoadState.LOADING
            NativeAdManager().loadNativeAd(
                this@LanguageActivity,
                binding.footerFrame,
                "screen_language_21",
                LanguageAdCallback(this@LanguageActivity, 1)
            )
        }
    }
}
