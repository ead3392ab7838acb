package app.listeners

import app.places.PlacesAdapter
import app.popup.PopupHolder
import ui.binding.ViewProvider
import android.os.Handler
import android.os.Looper
import android.view.View
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.intro.IntroActivity
import com.valledex.speedmeter.ui.component.live_camera.LiveCameraActivity
import com.valledex.speedmeter.ui.component.managerpermission.SettingPermissionActivity
import com.valledex.speedmeter.ui.component.permission.PermissionActivity
import com.valledex.speedmeter.ui.component.picklocation.PickLocationActivity
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import config.RemoteConfig
import app.ui.binding.BelneRiaBinding
import app.util.ActivityHelper
import intro.IntroFinishAction
import app.permission.PermissionActionSupplier
import app.track.LocationAction
import app.track.TrackAction
import app.belneria.ScrollRunnable
/* Imports of the library branches below (AppLovin, Facebook, InMobi) and of another version of the
 * map screen, not part of this app's build:
import adapters.ItemAdapter
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.facebook.internal.b0_2
import com.inmobi.media.C2_2
import com.inmobi.media.o9_2
import screens.MapScreen
import viewmodel.MapViewModel
*/

// One listener type shared by many screens; kind selects what a click does with target.
class ClickDispatcher(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    /**
     * target's cast depends on kind, so each construction site must pair kind with a matching
     * target type or the click throws ClassCastException. Any kind that is not 0–16 falls to the InMobi branch, which is not built.
     */
    override fun onClick(clickView: View) {
        when (kind) {
            // Kinds 0 and 3 do the same thing: the action runs first, then the shared popup is
            // dismissed. A null popup skips the dismiss.
            0 -> {
                (target as TrackAction).invoke()
                PopupHolder.popupWindow?.dismiss()
            }
            1, 2 -> {
                (target as LocationAction).invoke()
                PopupHolder.popupWindow?.dismiss()
            }
            3 -> {
                (target as TrackAction).invoke()
                PopupHolder.popupWindow?.dismiss()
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
                if (activity.currentPage == activity.lastPage) {
                    val isShow = RemoteConfig
                        .getInstance()
                        .getBoolean("is_show_permission_screen_before_home")
                    ActivityHelper.runOnActivity(activity, IntroFinishAction(activity, isShow))
                } else {
                    val binding = activity.binding
                    val index = activity.currentPage + 1
                    binding.pager.currentItem = index
                }
            }
            6 -> {
                val activity = target as LiveCameraActivity
                ActivityHelper.runOnActivity(activity, ViewProvider(activity, 12))
            }
            7 -> {
                val activity = target as SettingPermissionActivity
                ActivityHelper.runOnActivity(activity, PermissionActionSupplier(activity, 1))
            }
            /* AppLovin SDK internals (MAX native ad view click), not part of this app's build:
            8 -> {
                MaxNativeAdView.b(target as MaxNativeAd, clickView)
            }
            */
            /* Facebook SDK internals, not part of this app's build:
            9 -> (target as b0_2).cancel()
            */
            /* Another version of the map screen (MapScreen and MapViewModel.showState exist nowhere) and no job
             * selects this kind, not part of this app's build:
            10 -> {
                val viewModel = (target as MapScreen).viewModel.value as MapViewModel
                viewModel.showState.setValue(false)
            }
            */
            11 -> {
                val activity = target as PermissionActivity
                ActivityHelper.runOnActivity(activity, ViewProvider(activity, 22))
            }
            12 -> {
                val activity = target as PickLocationActivity
                ActivityHelper.runOnActivity(activity) { activity.finish() }
            }
            /* Another version of the app (ItemAdapter exists nowhere) and no job selects this kind, not part of
             * this app's build:
            13 -> (target as ItemAdapter).onClick.invoke()
            */
            /* Another version of the app (its PlacesAdapter had a no-argument onItemClick) and no job selects
             * this kind, not part of this app's build:
            14 -> (target as PlacesAdapter).onItemClick.invoke()
            */
            15 -> {
                val handler = Handler(Looper.getMainLooper())
                // The scroll is posted to the main looper 500 ms later, so it runs after this
                // click handler has returned. The binding stays referenced until then.
                handler.postDelayed(ScrollRunnable(target as BelneRiaBinding, 1), 500L)
            }
            /* InMobi SDK internals, not part of this app's build:
            16 -> C2_2.a(target as C2_2, clickView)
            */
            else -> {
                /* InMobi SDK internals, not part of this app's build:
                o9_2.a(target as o9_2, clickView)
                */
            }
        }
    }
}
