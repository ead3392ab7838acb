/*
 * Holds the views of the meter screen under one ConstraintLayout root: a DefaultMeterView and
 * ThemesView, a nested MapToolbarBinding, ConstraintLayout Groups, included metric bindings,
 * icons, value and info TextViews, FrameLayout slots, a toolbar and a progress bar. It is a
 * passive holder with no logic beyond getRoot. The code that builds it finds each view and passes
 * it to the constructor, and screen code then writes text, visibility and state into these public
 * fields directly.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.valledex.speedmeter.ui.customview.meterview.DefaultMeterView;
import com.valledex.speedmeter.ui.customview.meterview.ThemesView;
import com.zenlavo.ads.customview.HorizontalGradientTextView;

import bindings.IncludedLayoutBinding;

import androidx.viewbinding.ViewBinding;

public final class MeterScreenBinding implements ViewBinding {
    /**
     * This is the only field getRoot returns, and it is the view to attach to a parent or set as
     * content.
     */
    public final ConstraintLayout rootView;
    public final FrameLayout meterFrame;
    /**
     * Same binding type as MapScreenBinding.infoPanel. Its views are reached through this object
     * and are not held as fields of this class.
     */
    public final MapToolbarBinding speedPanel;
    public final View spacer;
    /**
     * The binding adds no children to bannerFrame, adFrame, overlayFrame or sideFrame; anything
     * shown in them is added by the code using it.
     */
    public final FrameLayout bannerFrame;
    public final FrameLayout adFrame;
    /**
     * Each Group forwards visibility and elevation changes to the views it references, so setting
     * speedGroup to GONE hides all its members as one unit. This class never sets which views a
     * group references.
     */
    public final Group speedGroup;
    public final Group uploadGroup;
    public final Group downloadGroup;
    public final Group pingGroup;
    public final Group networkGroup;
    public final Group historyGroup;
    public final Group settingsGroup;
    /**
     * The seven metric fields share one binding type, so each wraps its own instance of the same
     * included layout. Writing to one metric leaves the others untouched.
     */
    public final IncludedLayoutBinding speedMetric;
    public final IncludedLayoutBinding uploadMetric;
    public final IncludedLayoutBinding downloadMetric;
    public final IncludedLayoutBinding pingMetric;
    public final IncludedLayoutBinding jitterMetric;
    public final IncludedLayoutBinding signalMetric;
    public final IncludedLayoutBinding lossMetric;
    public final ImageView arrowUp;
    public final ImageView arrowDown;
    public final ImageView wifiIcon;
    /**
     * statusDot is typed as View, not ImageView, so only generic View calls such as setBackground
     * or setVisibility work on it without a cast.
     */
    public final View statusDot;
    public final ImageView signalIcon;
    public final ImageView batteryIcon;
    public final ImageView networkIcon;
    public final ImageView ispIcon;
    public final ImageView flagIcon;
    public final FrameLayout overlayFrame;
    public final FrameLayout sideFrame;
    public final ProgressBar progressBar;
    /**
     * meterView and themesView keep their behaviour in their own classes; the binding only exposes
     * them.
     */
    public final DefaultMeterView meterView;
    public final ThemesView themesView;
    public final Toolbar toolbar;
    public final TextView titleText;
    public final TextView subtitleText;
    /**
     * The binding does no formatting. speedValue through signalValue show whatever text a caller
     * sets, so units and number formatting belong to that caller.
     */
    public final TextView speedValue;
    public final TextView uploadValue;
    public final TextView downloadValue;
    public final TextView pingValue;
    public final TextView jitterValue;
    public final TextView signalValue;
    public final TextView statusText;
    /**
     * ispName, ipAddress, serverName, locationText and dateText are separate TextViews, each
     * updated independently of the metric values above.
     */
    public final TextView ispName;
    public final TextView ipAddress;
    public final TextView serverName;
    public final TextView locationText;
    public final TextView dateText;
    public final TextView footerText;
    public final HorizontalGradientTextView gradientLabel;
    public final View bottomDivider;

    /**
     * Parameters map one-to-one onto fields in declaration order, with no checks. Many share a
     * type (Group, IncludedLayoutBinding, ImageView, TextView), so a misplaced argument compiles
     * and silently binds the wrong view; for example, swapping uploadValue and downloadValue puts
     * upload text in the download slot.
     */
    public MeterScreenBinding(ConstraintLayout rootView, FrameLayout meterFrame, MapToolbarBinding speedPanel,
                               View spacer, FrameLayout bannerFrame, FrameLayout adFrame,
                               Group speedGroup, Group uploadGroup, Group downloadGroup,
                               Group pingGroup, Group networkGroup, Group historyGroup, Group settingsGroup,
                               IncludedLayoutBinding speedMetric, IncludedLayoutBinding uploadMetric,
                               IncludedLayoutBinding downloadMetric, IncludedLayoutBinding pingMetric,
                               IncludedLayoutBinding jitterMetric, IncludedLayoutBinding signalMetric,
                               IncludedLayoutBinding lossMetric, ImageView arrowUp, ImageView arrowDown,
                               ImageView wifiIcon, View statusDot, ImageView signalIcon,
                               ImageView batteryIcon, ImageView networkIcon, ImageView ispIcon,
                               ImageView flagIcon, FrameLayout overlayFrame, FrameLayout sideFrame,
                               ProgressBar progressBar, DefaultMeterView meterView,
                               ThemesView themesView, Toolbar toolbar, TextView titleText,
                               TextView subtitleText, TextView speedValue, TextView uploadValue,
                               TextView downloadValue, TextView pingValue, TextView jitterValue,
                               TextView signalValue, TextView statusText, TextView ispName,
                               TextView ipAddress, TextView serverName, TextView locationText,
                               TextView dateText, TextView footerText, HorizontalGradientTextView gradientLabel,
                               View bottomDivider) {
        // These are plain field assignments. No view is measured, attached or modified here, so
        // construction has no side effects on the view hierarchy.
        this.rootView = rootView;
        this.meterFrame = meterFrame;
        this.speedPanel = speedPanel;
        this.spacer = spacer;
        this.bannerFrame = bannerFrame;
        this.adFrame = adFrame;
        this.speedGroup = speedGroup;
        this.uploadGroup = uploadGroup;
        this.downloadGroup = downloadGroup;
        this.pingGroup = pingGroup;
        this.networkGroup = networkGroup;
        this.historyGroup = historyGroup;
        this.settingsGroup = settingsGroup;
        this.speedMetric = speedMetric;
        this.uploadMetric = uploadMetric;
        this.downloadMetric = downloadMetric;
        this.pingMetric = pingMetric;
        this.jitterMetric = jitterMetric;
        this.signalMetric = signalMetric;
        this.lossMetric = lossMetric;
        this.arrowUp = arrowUp;
        this.arrowDown = arrowDown;
        this.wifiIcon = wifiIcon;
        this.statusDot = statusDot;
        this.signalIcon = signalIcon;
        this.batteryIcon = batteryIcon;
        this.networkIcon = networkIcon;
        this.ispIcon = ispIcon;
        this.flagIcon = flagIcon;
        this.overlayFrame = overlayFrame;
        this.sideFrame = sideFrame;
        this.progressBar = progressBar;
        this.meterView = meterView;
        this.themesView = themesView;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.speedValue = speedValue;
        this.uploadValue = uploadValue;
        this.downloadValue = downloadValue;
        this.pingValue = pingValue;
        this.jitterValue = jitterValue;
        this.signalValue = signalValue;
        this.statusText = statusText;
        this.ispName = ispName;
        this.ipAddress = ipAddress;
        this.serverName = serverName;
        this.locationText = locationText;
        this.dateText = dateText;
        this.footerText = footerText;
        this.gradientLabel = gradientLabel;
        this.bottomDivider = bottomDivider;
    }

    /**
     * Only rootView is returned. The included bindings and the nested speedPanel are not roots of
     * this binding.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
