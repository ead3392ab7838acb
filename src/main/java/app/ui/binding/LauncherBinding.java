/*
 * Keeps the splash screen's root, logo image and SplashProgress bar together so the screen can set
 * its content from the root and drive the progress bar through one object; nothing here finds or
 * checks the views.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valledex.speedmeter.ui.customview.SplashProgress;
import com.zenlavo.ads.customview.BorderImageView;

import androidx.viewbinding.ViewBinding;

/**
 * holds the splash screen's banner and progress bar; LauncherActivity.inflateBinding looks the
 * views up
 */
public final class LauncherBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final BorderImageView logo;
    public final SplashProgress progress;

    public LauncherBinding(ConstraintLayout rootView, BorderImageView logo, SplashProgress progress) {
        this.rootView = rootView;
        this.logo = logo;
        this.progress = progress;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
