/*
 * Gives typed access to the settings screen's views: the banner views, a RecyclerView, seven
 * switches, the text rows and labels, and the toolbar. All 28 fields are final and filled only by
 * the constructor. getRoot returns the ConstraintLayout at the top.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valledex.speedmeter.ui.customview.GlideIntegrateImageView;

/**
 * The settings screen (activity_settings). The field names are the screen's historical ones; the
 * comments say what each row does.
 */
public final class ActivitySettingsBinding implements ViewBinding {
    /**
     * The root is a ConstraintLayout, which groupBanner relies on: a ConstraintLayout Group sets
     * the visibility of the views it references within its parent ConstraintLayout.
     */
    public final ConstraintLayout rootView;
    /** The premium banner, hidden for premium users. */
    public final Group groupBanner;
    public final GlideIntegrateImageView ivBanner;
    /** The premium card around the banner. */
    public final LinearLayout llOption;
    /**
     * rvColorTheme is a RecyclerView, so its items come from an adapter rather than from this
     * class.
     */
    public final RecyclerView rvColorTheme;
    /** Floating speed window. */
    public final SwitchCompat swTestResultEnable;
    /** Keep the screen on. */
    public final SwitchCompat swNotificationEnable;
    /** Notification bar shortcuts. */
    public final SwitchCompat swNotificationBarEnable;
    /** Show the route on the map. */
    public final SwitchCompat swSpeedFluctuations;
    /** Speed warning sound. */
    public final SwitchCompat swAutoStart;
    /** Speed warning. */
    public final SwitchCompat swSpeedWarningEnable;
    /** Speed warning vibration. */
    public final SwitchCompat swTurnOff;
    /**
     * toolbar is the androidx.appcompat Toolbar, the type an AppCompatActivity can take as its
     * action bar.
     */
    public final Toolbar toolbar;
    public final TextView tvAmount;
    /** Meter themes row. */
    public final TextView tvDownloadAlarmRingTone;
    /** Speed warning row; shows the warning speed. */
    public final TextView tvLimitData;
    /** System notification settings row. */
    public final TextView tvNotificationBarSetting;
    /** Permission manager row. */
    public final TextView tvNotificationRingTone;
    public final TextView tvOpenPremium;
    /**
     * rlPrivacyPolicy, rlRate and rlShare are plain TextView fields despite their prefix, so they
     * take text and click listeners like the other rows.
     */
    public final TextView rlPrivacyPolicy;
    public final TextView rlRate;
    public final TextView rlShare;
    /** Speed unit row; shows the unit. */
    public final TextView tvStartFrequency;
    /** Language row. */
    public final TextView tvUploadAlarmRingTone;
    public final TextView labelText1;
    public final TextView labelText2;
    public final TextView labelText3;
    public final TextView labelText4;

    /**
     * The twenty-eight parameters are positional, in field order, and stored unchecked. The seven
     * SwitchCompat parameters sit together and their names do not match their rows, so the order
     * is the only guide. For example, passing the warning-sound switch as swTurnOff would wire it
     * to the vibration setting without any compile error.
     */
    public ActivitySettingsBinding(ConstraintLayout rootView, Group groupBanner, GlideIntegrateImageView ivBanner,
                                   LinearLayout llOption, RecyclerView rvColorTheme, SwitchCompat swTestResultEnable,
                                   SwitchCompat swNotificationEnable, SwitchCompat swNotificationBarEnable,
                                   SwitchCompat swSpeedFluctuations, SwitchCompat swAutoStart,
                                   SwitchCompat swSpeedWarningEnable, SwitchCompat swTurnOff, Toolbar toolbar,
                                   TextView tvAmount, TextView tvDownloadAlarmRingTone, TextView tvLimitData,
                                   TextView tvNotificationBarSetting, TextView tvNotificationRingTone,
                                   TextView tvOpenPremium, TextView rlPrivacyPolicy, TextView rlRate, TextView rlShare,
                                   TextView tvStartFrequency, TextView tvUploadAlarmRingTone, TextView labelText1,
                                   TextView labelText2, TextView labelText3, TextView labelText4) {
        this.rootView = rootView;
        this.groupBanner = groupBanner;
        this.ivBanner = ivBanner;
        this.llOption = llOption;
        this.rvColorTheme = rvColorTheme;
        this.swTestResultEnable = swTestResultEnable;
        this.swNotificationEnable = swNotificationEnable;
        this.swNotificationBarEnable = swNotificationBarEnable;
        this.swSpeedFluctuations = swSpeedFluctuations;
        this.swAutoStart = swAutoStart;
        this.swSpeedWarningEnable = swSpeedWarningEnable;
        this.swTurnOff = swTurnOff;
        this.toolbar = toolbar;
        this.tvAmount = tvAmount;
        this.tvDownloadAlarmRingTone = tvDownloadAlarmRingTone;
        this.tvLimitData = tvLimitData;
        this.tvNotificationBarSetting = tvNotificationBarSetting;
        this.tvNotificationRingTone = tvNotificationRingTone;
        this.tvOpenPremium = tvOpenPremium;
        this.rlPrivacyPolicy = rlPrivacyPolicy;
        this.rlRate = rlRate;
        this.rlShare = rlShare;
        this.tvStartFrequency = tvStartFrequency;
        this.tvUploadAlarmRingTone = tvUploadAlarmRingTone;
        this.labelText1 = labelText1;
        this.labelText2 = labelText2;
        this.labelText3 = labelText3;
        this.labelText4 = labelText4;
    }

    @Override
    public View getRoot() {
        // Returns the same ConstraintLayout on every call: the whole settings layout.
        return rootView;
    }
}
