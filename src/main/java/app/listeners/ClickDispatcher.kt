package app.listeners

import actions.NativeViewBindingTwo
import adapters.ItemAdapter
import adapters.PlacesAdapter
import android.os.Handler
import android.os.Looper
import android.view.View
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.intro.IntroActivity
import com.valledex.speedmeter.ui.component.live_camera.LiveCameraActivity
import com.valledex.speedmeter.ui.component.managerpermission.SettingPermissionActivity
import com.valledex.speedmeter.ui.component.permission.PermissionActivity
import com.valledex.speedmeter.ui.component.picklocation.PickLocationActivity
import com.facebook.internal.b0_2
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.inmobi.media.C2_2
import com.inmobi.media.o9_2
import config.RemoteConfig
import core.ResourceUtils
import databinding.ActivityIntroBinding
import app.ui.binding.BelneRiaBinding
import helpers.ActivityHelper
import intro.IntroFinishAction
import location.LocationPickAction
import permission.PermissionAction
import app.track.LocationAction
import popup.PopupAction
import screens.MapScreen
import app.belneria.ScrollRunnable
import viewmodel.MapViewModel

// One listener type shared by many screens; kind selects what a click does with target.
class ClickDispatcher(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    /**
     * target's cast depends on kind, so each construction site must pair kind with a matching
     * target type or the click throws ClassCastException. Any kind that is not 0–16 falls to o9_2.
     */
    override fun onClick(clickView: View) {
        when (kind) {
            // Kinds 0 and 3 do the same thing: the action runs first, then the shared popup is
            // dismissed. A null popup skips the dismiss.
            0 -> {
                (target as PopupAction).invoke()
                ResourceUtils.popupWindow?.dismiss()
            }
            1, 2 -> {
                (target as LocationAction).invoke()
                ResourceUtils.popupWindow?.dismiss()
            }
            3 -> {
                (target as PopupAction).invoke()
                ResourceUtils.popupWindow?.dismiss()
            }
            // A first click hides only the media and keeps its space, so the layout does not
            // shift. A second click, with the media no longer visible, hides the whole ad. Nothing
            // happens if the layout has no ad_media view.
            4 -> {
                val adView = target as NativeAdView
                val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
                if (mediaView != null) {
                    if (mediaView.visibility == View.VISIBLE) {
                        mediaView.visibility = View.INVISIBLE
                    } else {
                        adView.visibility = View.GONE
                    }
                }
            }
            // On the last intro page, the remote flag chooses how the intro finishes. On any other
            // page it moves forward one page, e.g. position 1 goes to 2.
            5 -> {
                val activity = target as IntroActivity
                if (activity.currentPosition == activity.lastPosition) {
                    val isShow = RemoteConfig
                        .getInstance()
                        .getBoolean("is_show_permission_screen_before_home")
                    ActivityHelper.runAction(activity, IntroFinishAction(activity, isShow))
                } else {
                    val binding = activity.getBinding() as ActivityIntroBinding
                    val index = activity.currentPosition + 1
                    binding.viewPager.currentItem = index
                }
            }
            6 -> {
                val activity = target as LiveCameraActivity
                ActivityHelper.runAction(activity, NativeViewBindingTwo(activity, 12))
            }
            7 -> {
                val activity = target as SettingPermissionActivity
                ActivityHelper.runAction(activity, PermissionAction(activity, 1))
            }
            8 -> {
                MaxNativeAdView.b(target as MaxNativeAd, clickView)
            }
            9 -> (target as b0_2).cancel()
            10 -> {
                val viewModel = (target as MapScreen).viewModel.value as MapViewModel
                viewModel.showState.setValue(false)
            }
            11 -> {
                val activity = target as PermissionActivity
                ActivityHelper.runAction(activity, NativeViewBindingTwo(activity, 22))
            }
            12 -> {
                val activity = target as PickLocationActivity
                ActivityHelper.runAction(activity, LocationPickAction(activity, 1))
            }
            13 -> (target as ItemAdapter).onClick.invoke()
            14 -> (target as PlacesAdapter).onItemClick.invoke()
            15 -> {
                val handler = Handler(Looper.getMainLooper())
                // The scroll is posted to the main looper 500 ms later, so it runs after this
                // click handler has returned. The binding stays referenced until then.
                handler.postDelayed(ScrollRunnable(target as BelneRiaBinding, 1), 500L)
            }
            16 -> C2_2.a(target as C2_2, clickView)
            else -> o9_2.a(target as o9_2, clickView)
        }
    }
}
