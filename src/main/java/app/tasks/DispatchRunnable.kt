package app.tasks

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import app.ads.AdEventListener
import app.ads.AppOpenAdManager
import app.dispatch.DelegatingRunnable
import app.track.TrackPointsLayoutListener
import app.ui.binding.TrackRecordBinding
import com.valledex.speedmeter.data.model.LocationData
import com.valledex.speedmeter.ui.component.history.TrackRecordActivity
/* Imports of the library internals commented out below:
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import androidx.fragment.app.z0
import app.fensatix.FensaTixHelper
import app.reflection.BuilderClientWrapper
import app.reflection.ClientWrapper
import app.reflection.ListenerInvocationHandler
import app.reflection.ProxyInvocationHandler
import app.reflection.QueryArgs
import app.reflection.ReflectionUtils
import app.results.ResultCallback
import app.ui.binding.MapBinding
import com.applovin.impl.c3_2
import com.applovin.impl.d2_2
import com.applovin.impl.d5_2
import com.applovin.impl.e2_2
import com.applovin.impl.e5_2
import com.applovin.impl.f1_2
import com.applovin.impl.f4_2
import com.applovin.impl.g1_2
import com.applovin.impl.l7
import com.applovin.impl.m8_2
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.p8
import com.applovin.impl.q5_2
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.t2_2
import com.applovin.impl.t4_2
import com.applovin.impl.v0_2
import com.applovin.impl.w1_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdReviewListener
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinPostbackListener
import com.facebook.FacebookException
import com.facebook.FacebookServiceException
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.google.android.gms.common.util.BiConsumer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
*/

/**
 * Runs one of several deferred actions, picked by [opcode], on up to three
 * captured arguments ([self], [first], [second]).
 */
class DispatchRunnable(
    val self: Any?,
    val first: Any?,
    val second: Any?,
    val opcode: Int
) : Runnable {

    /**
     * Opcodes 1 to 3 are the app's. The other branches are library internals left out of the
     * build, so any other value does nothing.
     */
    override fun run() {
        when (opcode) {

            /* Firebase Remote Config internals (config update listeners), not part of this app's build:
            0 -> {
                (self as BiConsumer<String?, ParameterContainer?>).accept(first as String?, second as ParameterContainer?)
            }
            */

            // Draws the track at once if the view is laid out, otherwise after layout.
            1 -> {
                val binding = self as TrackRecordBinding
                val width = binding.mapView.width
                val activity = first as TrackRecordActivity
                val list = second as List<*>?
                val view = binding.mapView
                // Both sizes must be positive for an immediate draw. Otherwise drawing waits for
                // the next global layout. The list must not be null on either path.
                if (width > 0 && view.height > 0) {
                    activity.drawTrackOnMap(list as List<LocationData>)
                } else {
                    view.viewTreeObserver.addOnGlobalLayoutListener(TrackPointsLayoutListener(binding, activity, list!!))
                }
            }

            2 -> {
                // All three calls are skipped when there is no app open ad. The callback and
                // immersive mode are set before the show so they apply to it.
                val manager = self as AppOpenAdManager
                manager.appOpenAd?.setFullScreenContentCallback(first as AdEventListener?)
                manager.appOpenAd?.setImmersiveMode(true)
                manager.appOpenAd?.show(second as Activity)
            }

            // Runs the lambda first. Then, 1000 ms later on the main thread, runs delegating
            // opcode 19 with the activity and dialog.
            3 -> {
                (self as () -> Unit).invoke()
                Handler(Looper.getMainLooper()).postDelayed(
                    DelegatingRunnable(19, first as Activity?, second as Dialog?), 1000L
                )
            }

            /* Facebook SDK internals (in-app purchase billing client wrapper, reflection), not part of this app's build:
            // Registers a proxy listener on the client through reflection.
            4 -> {
                val wrapper = self as ClientWrapper
                val args = first as QueryArgs
                val runnable = second as Runnable
                // The whole registration is skipped while the class is marked as crashing.
                if (!FensaTixHelper.isObjectCrashing(ClientWrapper::class.java)) {
                    try {
                        val listenerInterface = wrapper.listenerInterface
                        val proxy = Proxy.newProxyInstance(
                            listenerInterface.classLoader, arrayOf(listenerInterface),
                            ListenerInvocationHandler(wrapper, args, runnable)
                        )
                        val clientClass = wrapper.clientClass
                        val method = wrapper.targetMethod
                        var client: Any? = null
                        // The client stays null if the wrapper is flagged or its getter throws.
                        // The method is then invoked with a null receiver.
                        if (!FensaTixHelper.isObjectCrashing(wrapper)) {
                            try {
                                client = wrapper.client
                            } catch (t: Throwable) {
                                FensaTixHelper.handleThrowable(wrapper, t)
                            }
                        }
                        ReflectionUtils.invokeMethod(clientClass, client, method, args.argument, proxy)
                    } catch (t: Throwable) {
                        // Anything thrown while building the proxy or invoking the method is
                        // reported against the class, not the wrapper.
                        FensaTixHelper.handleThrowable(ClientWrapper::class.java, t)
                    }
                }
            }

            // Builds the params object and registers a proxy listener through reflection.
            5 -> {
                val wrapper = self as BuilderClientWrapper
                val args = first as QueryArgs
                val runnable = second as Runnable
                // Same flow as opcode 4. The difference is that the argument is wrapped in a
                // params object built on the client's builder.
                if (!FensaTixHelper.isObjectCrashing(BuilderClientWrapper::class.java)) {
                    try {
                        val listenerInterface = wrapper.listenerInterface
                        val proxy = Proxy.newProxyInstance(
                            listenerInterface.classLoader, arrayOf(listenerInterface),
                            ProxyInvocationHandler(wrapper, arrayOf<Any?>(args, runnable), 1)
                        )
                        val clientClass = wrapper.clientClass
                        val method = wrapper.targetMethod
                        // Null when the wrapper is flagged or the getter throws. This matches the
                        // opcode 4 path.
                        val client: Any? = if (!FensaTixHelper.isObjectCrashing(wrapper)) {
                            try {
                                wrapper.client
                            } catch (t: Throwable) {
                                FensaTixHelper.handleThrowable(wrapper, t)
                                null
                            }
                        } else {
                            null
                        }
                        val builderClass = wrapper.builderClass
                        var params: Any? = null
                        if (!FensaTixHelper.isObjectCrashing(wrapper)) {
                            try {
                                // Innermost first: the static new-builder call on the params
                                // class, then the argument setter on that builder, then build.
                                // Params stay null if any step throws.
                                params = ReflectionUtils.invokeMethod(
                                    builderClass,
                                    ReflectionUtils.invokeMethod(
                                        builderClass,
                                        ReflectionUtils.invokeMethod(wrapper.paramsClass, null, wrapper.newBuilderMethod),
                                        wrapper.setArgumentMethod,
                                        args.argument
                                    ),
                                    wrapper.buildMethod
                                )
                            } catch (t: Throwable) {
                                FensaTixHelper.handleThrowable(wrapper, t)
                            }
                        }
                        ReflectionUtils.invokeMethod(clientClass, client, method, params, proxy)
                    } catch (t: Throwable) {
                        FensaTixHelper.handleThrowable(BuilderClientWrapper::class.java, t)
                    }
                }
            }
            */

            /* android-youtube-player internals (WebViewYouTubePlayer is internal to the library), AndroidX fragment
               internals (minified), AppLovin SDK and Facebook SDK (login) internals, not part of this app's build:
            6 -> {
                // For example, first "seekTo" and second [12, true] give
                // "javascript:seekTo(12,true)". Elements are joined by toString, so strings are
                // not quoted.
                val script = "javascript:${first as String?}(${(second as ArrayList<*>).joinToString(",")})"
                (self as WebViewYouTubePlayer).loadUrl(script)
            }

            7 -> {
                val container = self as ViewGroup
                val effect = second as androidx.fragment.app.d_2
                // The transition on the view is ended before the effect is passed on.
                container.endViewTransition(first as View?)
                effect.c.a_5.c(effect)
            }

            8 -> {
                val controller = second as androidx.fragment.app.m_2
                val inFragment = (self as z0).c
                val outFragment = (first as z0).c
                // The flag picks the outgoing or the incoming fragment. The returned callback is
                // not used.
                if (controller.o) {
                    outFragment.getEnterTransitionCallback()
                } else {
                    inFragment.getEnterTransitionCallback()
                }
            }

            9 -> {
                // Opcodes 9 to 27 pass the three captured arguments unchanged to a static helper.
                // Each cast must match that helper's parameter type.
                com.applovin.impl.adview.a_2.o(
                    self as com.applovin.impl.adview.a_2?, first as String?, second as String?
                )
            }

            10 -> {
                e2_2.a(self as e2_2?, first as d2_2?, second as List<*>?)
            }

            11 -> {
                f1_2.a(self as f1_2?, first as List<*>?, second as ResultCallback?)
            }

            12 -> {
                f1_2.b(self as f1_2?, first as g1_2?, second as ResultCallback?)
            }

            13 -> {
                f4_2.d(self as f4_2?, first as String?, second as Runnable?)
            }

            14 -> {
                f4_2.f(self as f4_2?, first as View?, second as List<*>?)
            }

            15 -> {
                l7.b(
                    self as com.applovin.impl.sdk.k_2?, first as String?,
                    second as com.applovin.impl.sdk.ad.b_2?
                )
            }

            16 -> {
                m8_2.d(
                    self as m8_2?, first as com.applovin.impl.sdk.network.e_2?,
                    second as AppLovinPostbackListener?
                )
            }

            17 -> {
                MaxAdViewImpl.m(
                    self as MaxAdViewImpl?, first as com.applovin.impl.mediation.ads.a_2.a_3?,
                    second as com.applovin.impl.i_2?
                )
            }

            18 -> {
                MaxFullscreenAdImpl.b_2.c(self as MaxFullscreenAdImpl.b_2?, first as c3_2?, second as MaxAd?)
            }

            19 -> {
                MaxFullscreenAdImpl.b_2.b(self as MaxFullscreenAdImpl.b_2?, first as String?, second as MaxError?)
            }

            20 -> {
                val listener = second as t4_2?
                p8.e(self as WebView?, first as String?, listener)
            }

            21 -> {
                q5_2.e(self as q5_2?, first as e5_2?, second as d5_2.a_2?)
            }

            22 -> {
                com.applovin.impl.sdk.network.b_2.e(
                    self as com.applovin.impl.sdk.network.b_2?,
                    first as com.applovin.impl.sdk.network.d_2?,
                    second as AppLovinPostbackListener?
                )
            }

            23 -> {
                ImageViewUtils.g(self as com.applovin.impl.sdk.k_2?, first as Bitmap?, second as ImageView?)
            }

            24 -> {
                t2_2.E(self as MaxAdReviewListener?, first as String?, second as MaxAd?)
            }

            25 -> {
                t4_2.d(self as t4_2?, first as Executor?, second as t4_2.b_2?)
            }

            26 -> {
                w1_2.h(self as w1_2?, first as com.applovin.impl.b_2?, second as t4_2?)
            }

            27 -> {
                com.applovin.impl.z0.b(self as com.applovin.impl.z0?, first as v0_2?, second as Activity?)
            }

            28 -> {
                val outer = self as CustomTabLoginMethodHandler
                val request = first as LoginClient.Request
                // The bundle goes to t only if l accepts it. A FacebookException from l is passed
                // to t as the error with no bundle.
                try {
                    outer.l(request, second as Bundle)
                    outer.t(request, second, null)
                } catch (e: FacebookException) {
                    outer.t(request, null, e)
                }
            }

            else -> {
                val outer = self as NativeAppLoginMethodHandler
                val request = first as LoginClient.Request
                // Like opcode 28, but success goes to u, and errors are split by type.
                try {
                    outer.l(request, second as Bundle)
                    outer.u(request, second)
                } catch (e: FacebookServiceException) {
                    val err = e.requestError
                    outer.t(request, err.d, err.a(), err.b.toString())
                } catch (e: FacebookException) {
                    outer.t(request, null, e.message, null)
                }
            }
            */
        }
    }
}
