/*
 * Gathers the root and four child views of the webcam screen so a screen can set its content from
 * getRoot and then reach the player, list, toolbar and ad slot directly. The binding finds nothing
 * itself and accepts whatever the caller passes, null included.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * The live webcam screen (activity_live_camera): the YouTube player, the other webcams and a native
 * ad.
 */
public final class LiveCameraBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout adContainer;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;
    public final YouTubePlayerView youTubePlayerView;

    /**
     * Argument order follows the field order; the root comes first and becomes getRoot's result.
     */
    public LiveCameraBinding(ConstraintLayout rootView, FrameLayout adContainer, RecyclerView recyclerView,
                             Toolbar toolbar, YouTubePlayerView youTubePlayerView) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.youTubePlayerView = youTubePlayerView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
