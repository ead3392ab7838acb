/*
 * Plays a live webcam stream in an embedded YouTube player, lists other webcams below it, and
 * shows a native ad in its own container. Observing the repository's sorted webcam list drives
 * LiveCameraCallback, which calls playWebcam. Until the player's onReady fires, that request waits
 * in pendingWebcam and is replayed from onReady. The ready listener also stores the player in the
 * view model, where playWebcam looks it up, and onDestroy releases the player view.
 */
package com.valledex.speedmeter.ui.component.live_camera

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ads.NativeAdLoader
import app.track.FunctionObserver
import app.adapter.MultiTypeAdapter
import app.ui.binding.LiveCameraBinding
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.data.repository.LiveCameraRepository
import com.valledex.speedmeter.ui.base.BaseActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import livecamera.LiveCameraCallback
import livecamera.LiveCameraPlayerListener
import livecamera.YouTubePlayerViewModel

class LiveCameraActivity :
    BaseActivity<YouTubePlayerViewModel, LiveCameraBinding>() {

    /** The other webcams' list adapter, made by LiveCameraCallback on the first list. */
    var recommentAdapter: MultiTypeAdapter? = null
    /**
     * Only onReady sets this to true, and nothing resets it, so after the first ready call every
     * request goes straight to the player.
     */
    private var isPlayerReady = false

    /** The webcam asked for before the player was ready; it plays once the player is. */
    private var pendingWebcam: LiveWebcam? = null

    private val viewModel: YouTubePlayerViewModel by viewModels()

    override fun createViewModel(): YouTubePlayerViewModel = viewModel

    companion object {
        const val DEFAULT_CAMERA = 0
    }

    override fun inflateBinding(): LiveCameraBinding {
        val view = layoutInflater.inflate(2131558434, null, false)
        // This tracks the ID looked up last, so the exception below names the first missing view.
        var id = 2131362578
        val adContainer = ViewBindings.findChildViewById(view, 2131362578) as FrameLayout?
        if (adContainer != null) {
            id = 2131362673
            val recyclerView = ViewBindings.findChildViewById(view, 2131362673) as RecyclerView?
            if (recyclerView != null) {
                id = 2131362827
                val toolbar = ViewBindings.findChildViewById(view, 2131362827) as Toolbar?
                if (toolbar != null) {
                    id = 2131362954
                    // Both text views are only checked for presence and are not passed to
                    // LiveCameraBinding.
                    if (ViewBindings.findChildViewById(view, 2131362954) as TextView? != null) {
                        id = 2131362995
                        if (ViewBindings.findChildViewById(view, 2131362995) as TextView? != null) {
                            id = 2131363078
                            val youTubePlayerView = ViewBindings.findChildViewById(view, 2131363078) as YouTubePlayerView?
                            if (youTubePlayerView != null) {
                                return LiveCameraBinding(
                                    view as ConstraintLayout,
                                    adContainer,
                                    recyclerView,
                                    toolbar,
                                    youTubePlayerView
                                )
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
        // The toolbar's navigation button closes this screen.
        binding.toolbar.setNavigationOnClickListener { finish() }
    }

    override fun observeViewModel() {
        // Every update of the sorted list plays the nearest webcam (on the first list) and shows
        // the others.
        LiveCameraRepository.sortedLiveCam.observe(this, FunctionObserver(0, LiveCameraCallback(0, this)))
    }

    fun playWebcam(webcam: LiveWebcam) {
        // Requests made before the player reports ready wait for it. Playback starts
        // at 0 seconds.
        if (isPlayerReady) {
            // The safe call skips loading while no player is stored in the view model. In the else
            // branch, a newer request replaces an older pending one, so only the latest plays once
            // the player is ready.
            viewModel.youTubePlayer?.loadVideo(webcam.youtubeId, 0f)
        } else pendingWebcam = webcam
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The root is padded by the system bar insets so content stays clear of the status and
            // navigation bars, and the insets are returned unconsumed so child views still receive
            // them.
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        binding.youTubePlayerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                // The player is stored before the flag is set, so the replay below takes
                // playWebcam's ready branch and finds a player to load into.
                viewModel.youTubePlayer = youTubePlayer
                isPlayerReady = true
                pendingWebcam?.let { playWebcam(it) }
            }
        })
        // A second listener is added to the same player view after the ready listener.
        binding.youTubePlayerView.addYouTubePlayerListener(LiveCameraPlayerListener(this))
        NativeAdLoader.loadNativeAd(NativeAdLoader.instance, this, binding.adContainer, "screen_live_camera")
    }

    override fun onDestroy() {
        super.onDestroy()
        // This frees the embedded player once the activity's base teardown has run.
        binding.youTubePlayerView.release()
    }
}
