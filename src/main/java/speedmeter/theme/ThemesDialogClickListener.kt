/*
 * Handles the two buttons that end the themes screen. Code 0 finishes the activity through
 * ActivityHelper with a code-3 ThemesActivityAction. Any other code compares the theme stored in
 * AppPreferences with the one picked in the view model. If the pick changed to a locked theme and
 * the user lacks premium, it builds an unlock dialog whose watch-ad and purchase buttons run
 * ThemesActivityAction codes 0 and 1. In every other case it saves the pick at once with
 * saveTheme(false).
 */
package speedmeter.theme

import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import androidx.viewbinding.ViewBindings
import app.ui.DialogActionClickListener
import app.ui.DialogDismissClickListener
import app.ui.GradientTextStyle
import app.ui.setVisible

import com.valledex.speedmeter.ui.component.speedometertheme.ThemesActivity
import com.valledex.speedmeter.ui.customview.meterview.ThemesView
import com.valledex.speedmeter.utils.CustomTypefaceSpan

import app.util.ActivityHelper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import app.ads.AppPreferences

class ThemesDialogClickListener(val activity: ThemesActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                ThemesActivity.defaultIndex
                // Leaves without saving; code 3 only finishes the activity.
                ActivityHelper.runOnActivity(activity, ThemesActivityAction(activity, 3))
            }
            else -> {
                ThemesActivity.defaultIndex
                // The stored names are parsed with valueOf, which throws IllegalArgumentException
                // when a name matches no constant.
                val themeItemSaved =
                    if (ThemeType.valueOf(AppPreferences.getThemeType()) == ThemeType.SPEEDOMETER) {
                        val speedometer = SpeedometerType.valueOf(AppPreferences.getSpeedometer())
                        SpeedometerTheme(speedometer)
                    } else {
                        val digitalClock =
                            DigitalClockType.valueOf(AppPreferences.getDigitalClock())
                        DigitalClockTheme(digitalClock)
                    }
                // Both sides are wrapped in the same data classes, so the comparison below is by
                // kind and type rather than by instance.
                val themeItem =
                    if (activity.viewModel.themeType == ThemeType.SPEEDOMETER) {
                        val speedometer = activity.viewModel.speedometerType
                        SpeedometerTheme(speedometer)
                    } else {
                        val digitalClock = activity.viewModel.digitalClockType
                        DigitalClockTheme(digitalClock)
                    }
                // A changed premium theme shows the unlock dialog to users without premium
                if (themeItemSaved != themeItem &&
                    (!(themeItem is SpeedometerTheme) || themeItem.speedometer.isPremium)
                ) {
                    // Example: with Speedometer A saved, picking a free Speedometer B shows no
                    // dialog and saves directly. Picking any digital clock other than the saved
                    // one passes the right-hand test, because it is not a SpeedometerTheme.
                    // Non-premium users then get the dialog, while premium users fall through to
                    // the save.
                    if (!AppPreferences.isPremiumUser()) {
                        // Both actions are built up front and handed to the dialog buttons below.
                        val watchAdAction = ThemesActivityAction(activity, 0)
                        val purchaseAction = ThemesActivityAction(activity, 1)
                        // The layout is inflated without a parent because the dialog supplies the
                        // window. missingId is advanced before each lookup, so the exception names
                        // the missing child.
                        val dialogView = LayoutInflater.from(activity).inflate(2131558500, null, false)
                        var missingId = 2131362818
                        val themesView = ViewBindings.findChildViewById(dialogView, 2131362818) as ThemesView?
                        if (themesView != null) {
                            missingId = 2131362916
                            val closeView = ViewBindings.findChildViewById(dialogView, 2131362916) as TextView?
                            if (closeView != null) {
                                missingId = 2131362947
                                val purchaseView = ViewBindings.findChildViewById(dialogView, 2131362947) as TextView?
                                if (purchaseView != null) {
                                    missingId = 2131362959
                                    val watchAdView = ViewBindings.findChildViewById(dialogView, 2131362959) as TextView?
                                    if (watchAdView != null) {
                                        val layout = dialogView as ConstraintLayout
                                        val builder = DialogBuilder(activity, 2131952712)
                                        builder.setView(layout)
                                        val alertDialog = builder.create()
                                        // The window's decor background is cleared, so only the
                                        // inflated layout's own background shows around the dialog
                                        // content.
                                        val window = alertDialog.window
                                        if (window != null) {
                                            val decorView = window.decorView
                                            if (decorView != null) {
                                                decorView.setBackgroundResource(android.R.color.transparent)
                                            }
                                        }
                                        // The dialog previews the theme that would be unlocked,
                                        // not the saved one.
                                        themesView.setVisible()
                                        themesView.setType(themeItem)
                                        // getFont can return null, and the !! makes a missing font
                                        // fail here with a NullPointerException.
                                        val titleTypeface = ResourcesCompat.getFont(activity, 2131296263)!!
                                        val subtitleTypeface = ResourcesCompat.getFont(activity, 2131296260)!!
                                        // The two colors are used only by the purchase label's
                                        // gradient.
                                        val gradientColors = intArrayOf(
                                            ContextCompat.getColor(activity, 2131099857),
                                            ContextCompat.getColor(activity, 2131099854)
                                        )
                                        val watchAdText = SpannableStringBuilder()
                                        val watchAdTitle = activity.getString(2131886296)
                                        // Each start offset is read before its append, so the span
                                        // set afterwards covers just the appended text. That is
                                        // the title first, then, after the newline, the subtitle,
                                        // which also gets a fixed 14dp size.
                                        val watchAdTitleStart = watchAdText.length
                                        watchAdText.append(watchAdTitle)
                                        watchAdText.setSpan(CustomTypefaceSpan(titleTypeface), watchAdTitleStart,
                                            watchAdText.length, 33)
                                        watchAdText.append("\n")
                                        val watchAdSubtitle = activity.getString(2131886845)
                                        val watchAdSubtitleStart = watchAdText.length
                                        watchAdText.append(watchAdSubtitle)
                                        watchAdText.setSpan(CustomTypefaceSpan(subtitleTypeface), watchAdSubtitleStart,
                                            watchAdText.length, 33)
                                        watchAdText.setSpan(AbsoluteSizeSpan(14, true), watchAdSubtitleStart,
                                            watchAdText.length, 33)
                                        watchAdView.text = watchAdText
                                        watchAdView.setOnClickListener(
                                            DialogActionClickListener(watchAdAction, alertDialog, 0)
                                        )
                                        val purchaseText = SpannableStringBuilder()
                                        val purchaseTitle = activity.getString(2131886297)
                                        val purchaseTitleStart = purchaseText.length
                                        purchaseText.append(purchaseTitle)
                                        purchaseText.setSpan(CustomTypefaceSpan(titleTypeface), purchaseTitleStart,
                                            purchaseText.length, 33)
                                        purchaseText.append("\n")
                                        val purchaseSubtitle = activity.getString(2131886837)
                                        val purchaseSubtitleStart = purchaseText.length
                                        purchaseText.append(purchaseSubtitle)
                                        purchaseText.setSpan(CustomTypefaceSpan(subtitleTypeface), purchaseSubtitleStart,
                                            purchaseText.length, 33)
                                        purchaseText.setSpan(AbsoluteSizeSpan(14, true), purchaseSubtitleStart,
                                            purchaseText.length, 33)
                                        // The gradient span is given the whole plain text and laid
                                        // over the entire purchase label, on top of the per-line
                                        // typeface and size spans.
                                        val purchaseString = purchaseText.toString()
                                        purchaseText.setSpan(GradientTextStyle(purchaseString, gradientColors), 0,
                                            purchaseText.length, 33)
                                        purchaseView.text = purchaseText
                                        purchaseView.setOnClickListener(
                                            DialogActionClickListener(purchaseAction, alertDialog, 7)
                                        )
                                        // The close button gets its own dismiss listener rather
                                        // than a ThemesActivityAction.
                                        closeView.setOnClickListener(DialogDismissClickListener(alertDialog, 11))
                                        alertDialog.show()
                                        // Returning here skips saveTheme(false). Saving is left to
                                        // the watch-ad action, whose code-4 completion calls
                                        // saveTheme(true).
                                        return
                                    }
                                }
                            }
                        }
                        // Reached only when one of the four dialog children is missing.
                        throw NullPointerException(
                            "Missing required view with ID: " + dialogView.resources.getResourceName(missingId)
                        )
                    }
                }
                // Unchanged picks, changes to free speedometers, and premium users all save here
                // immediately with false.
                activity.viewModel.saveTheme(false)
            }
        }
    }
}
