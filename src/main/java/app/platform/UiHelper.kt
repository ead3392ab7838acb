package app.platform

import androidx.appcompat.app.AlertDialog
import androidx.viewbinding.ViewBindings
import app.ui.binding.NativeAdShimmerBinding
import app.ui.binding.DialogBinding
import app.util.ActivityHelper
import app.util.logAnalytic
import android.content.ActivityNotFoundException
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.AdListenerCallback
import app.ads.NativeAdLoader
import app.callback.CallbackDispatcher
import app.callbacks.SdkCallbacks
import app.ui.DialogActionClickListener
import app.ui.DialogDismissClickListener
import app.ui.FeedbackClickListener
import app.ui.MultiListener
import app.ui.ThemeColor
import app.ui.WebcamItemClickListener
import app.ui.binding.MapDialogViews
import com.airbnb.lottie.LottieAnimationView
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.LiveWebcam
import com.valledex.speedmeter.ui.component.newhome.map.MapActivity
import com.valledex.speedmeter.ui.component.newhome.satellite.SatelliteActivity
import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import com.valledex.speedmeter.ui.customview.DualStyleTextView
import com.zenlavo.ads.customview.BorderImageView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.textfield.TextInputEditText
import config.RemoteConfig
import ui.binding.FailureCallback
/* Unity Ads, Firebase components, kotlinx-serialization, OkHttp, Facebook and Google datatransport
   internals, not part of this app's build:
import app.dispatch3.TaskDispatcher
import app.dispatch3.VersionEntry
import app.tasks.AdCloseListener
import channels.AdLogTags
import channels.BlockingSendTask
import channels.FailedResult
import com.unity3d.ads.core.data.datasource.VolumeSettingsChange
import components.Component
import components.Dependency
import coroutinecontext.EmptyContext
import coroutines.BuildersKt
import encoding.Decoder
import encoding.Encoder
import json.JsonDecoder
import json.JsonEncoder
import netutil.ImmutableLists
import network.CipherSuite
import network.Handshake
import storage.CompatConverterAdapter
import storage.MapToolbarBinding
import viewtags.ViewTagData
import java.io.IOException
import java.security.cert.Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
*/

abstract class UiHelper {
    abstract fun applyFont(typeface: Typeface, recursive: Boolean)

    abstract fun onFinish()

    abstract fun onPageSelected(position: Int)

    abstract fun onStateChanged(state: Int)

    abstract fun onRefreshChanged(isRefreshing: Boolean)

    abstract fun onAttach()

    abstract fun onLoadStarted()

    open fun isAvailable(): Boolean = false

    open fun onReset() {}

    open fun onVisibilityChanged(visible: Boolean) {}

    companion object {
        @JvmField
        var suppressLayoutEnabled = true

        /* Facebook and Google datatransport internals, not part of this app's build:
        @Volatile
        @JvmField
        var primaryStore: MapToolbarBinding? = null

        @Volatile
        @JvmField
        var appDataStore: CompatConverterAdapter? = null
        */

        fun setLayoutSuppressed(viewGroup: ViewGroup, suppress: Boolean) {
            // From API 29 suppressLayout is public and is called directly.
            if (Build.VERSION.SDK_INT >= 29) {
                viewGroup.suppressLayout(suppress)
                return
            }

            // Below API 29 the method may be absent. The first NoSuchMethodError clears this
            // process-wide flag, so later calls skip the attempt and do nothing.
            if (suppressLayoutEnabled) {
                try {
                    viewGroup.suppressLayout(suppress)
                } catch (e: NoSuchMethodError) {
                    suppressLayoutEnabled = false
                }
            }
        }

        /* Unity Ads and kotlinx-serialization internals, not part of this app's build:
        /** Offers the change to the channel and blocks until it is sent when the channel cannot take it at once. */
        fun sendBlocking(channel: AdLogTags, change: VolumeSettingsChange) {
            // trySend fails when the channel is full or closed. Only then is the blocking send
            // started, and it holds the calling thread until it finishes.
            val sendResult = channel.trySend(change)
            if (sendResult is FailedResult) {
                BuildersKt.runBlocking(EmptyContext.INSTANCE, BlockingSendTask(channel, change, null))
            }
        }

        fun requireJsonDecoder(decoder: Decoder): JsonDecoder {
            // A non-JSON decoder fails fast here with its class in the message instead of failing
            // later in deserialization.
            return decoder as? JsonDecoder ?: throw IllegalStateException("This serializer can be used only with Json format." + "Expected Decoder to be JsonDecoder, got ${decoder::class}")
        }

        fun requireJsonEncoder(encoder: Encoder): JsonEncoder {
            return encoder as? JsonEncoder ?: throw IllegalStateException("This serializer can be used only with Json format." + "Expected Encoder to be JsonEncoder, got ${encoder::class}")
        }

        */

        fun checkRadix(radix: Int) {
            // 2..36 matches Character.MIN_RADIX..MAX_RADIX, the range the digit conversions
            // accept.
            require(radix in 2..36) { "radix $radix was not in valid range ${2..36}" }
        }

        /* Firebase components internals, not part of this app's build:
        fun buildStringComponent(name: String, description: String): Component {
            val versionEntry = VersionEntry(name, description)
            val builder = Component.builder(VersionEntry::class.java)
            builder.type = 1
            builder.factory = AdCloseListener(versionEntry, 6)
            return builder.build()
        }
        */

        fun showExitDialog(context: Context, isExit: Boolean, onConfirm: (() -> Unit)?) {
            val dialogView = LayoutInflater.from(context).inflate(2131558484, null, false)
            // Each lookup records its id so a missing view can be reported by name.
            var missingId = 2131362322
            if ((ViewBindings.findChildViewById<View>(dialogView, 2131362322) as LottieAnimationView?) != null) {
                missingId = 2131362855
                val cancelButton = ViewBindings.findChildViewById<View>(dialogView, 2131362855) as TextView?
                if (cancelButton != null) {
                    missingId = 2131362868
                    if ((ViewBindings.findChildViewById<View>(dialogView, 2131362868) as TextView?) != null) {
                        missingId = 2131362962
                        val confirmButton = ViewBindings.findChildViewById<View>(dialogView, 2131362962) as TextView?
                        if (confirmButton != null) {
                            missingId = 2131362995
                            val descriptionView = ViewBindings.findChildViewById<View>(dialogView, 2131362995) as TextView?
                            if (descriptionView != null) {
                                val root = dialogView as ConstraintLayout
                                val dialog = AlertDialog.Builder(context, 2131952711).setView(root).create()
                                dialog.window?.decorView?.setBackgroundResource(android.R.color.transparent)
                                // isExit selects which of the two strings is shown. The buttons
                                // are the same in both cases.
                                descriptionView.text =
                                    if (isExit) {
                                        context.getString(2131886238)
                                    } else {
                                        context.getString(2131886239)
                                    }
                                cancelButton.setOnClickListener(DialogDismissClickListener(dialog, 2))
                                confirmButton.setOnClickListener(DialogActionClickListener(onConfirm, dialog))
                                dialog.show()
                                return
                            }
                        }
                    }
                }
            }
            // getResourceName throws NotFoundException if the id is unknown to the resources,
            // which replaces the NullPointerException below.
            val resourceName = dialogView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        fun showNativeAdDialog(
            activity: AppCompatActivity,
            themeColor: ThemeColor?,
            onConfirm: (() -> Unit)?,
        ) {
            val dialogView = LayoutInflater.from(activity).inflate(2131558486, null, false)
            // Same first-missing reporting as the exit dialog, except the action button id is
            // assigned only after that lookup fails.
            var missingId = 2131362184
            val closeButton = ViewBindings.findChildViewById<View>(dialogView, 2131362184) as ImageView?
            if (closeButton != null) {
                missingId = 2131362573
                val nativeAdContainer = ViewBindings.findChildViewById<View>(dialogView, 2131362573) as View?
                if (nativeAdContainer != null) {
                    val nativeAdBinding = NativeAdShimmerBinding.bind(nativeAdContainer)
                    val actionButton = ViewBindings.findChildViewById<View>(dialogView, 2131362881) as TextView?
                    if (actionButton != null) {
                        val root = dialogView as ConstraintLayout
                        val dialog = AlertDialog.Builder(activity).setView(root).create()
                        dialog.window?.decorView?.setBackgroundResource(android.R.color.transparent)
                        val nativeAdLoader = NativeAdLoader.instance
                        val shimmerLayout = nativeAdBinding.root
                        val failureCallback = FailureCallback(16)
                        // The ad is requested only when ButtonGuard allows it and the remote flag is
                        // on. Otherwise the dialog shows without a load.
                        if (ButtonGuard.canShowAds(activity)) {
                            val nativeAdView = shimmerLayout.findViewById<View>(2131363017) as NativeAdView
                            if (RemoteConfig.getInstance().getBoolean("is_show_native_exit_dialog")) {
                                val adUnitId = activity.getString(2131886328)
                                Log.e(NativeAdLoader.TAG, "showNativeAd: code = dialog_exit_app  id = $adUnitId")
                                shimmerLayout.visibility = View.VISIBLE
                                shimmerLayout.startShimmer()
                                nativeAdLoader.adLoader = AdLoader.Builder(activity, adUnitId)
                                    .forNativeAd(MultiListener(nativeAdLoader, nativeAdView, activity, shimmerLayout, 3))
                                    .withAdListener(AdListenerCallback(shimmerLayout, failureCallback, activity, 2))
                                    .withNativeAdOptions(
                                        NativeAdOptions.Builder()
                                            .setVideoOptions(VideoOptions.Builder().build()).build(),
                                    ).build()
                                // The loader is kept on the shared NativeAdLoader instance,
                                // so a later dialog replaces the loader stored by an earlier one.
                                nativeAdLoader.adLoader.loadAd(AdRequest.Builder().build())
                            }
                        }
                        if (themeColor != null) {
                            actionButton.background =
                                ActivityHelper.themedBackground(activity, themeColor)
                        }
                        actionButton.setOnClickListener(DialogActionClickListener(dialog, onConfirm))
                        closeButton.setOnClickListener(DialogDismissClickListener(dialog, 5))
                        // Showing a dialog over a finishing or destroyed activity fails for lack
                        // of a valid window, so it is skipped. Listeners are still set and no
                        // exception is thrown.
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            dialog.show()
                        }
                        return
                    }
                    missingId = 2131362881
                }
            }
            val resourceName = dialogView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        fun showWebcamDialog(
            context: AppCompatActivity,
            liveWebcam: LiveWebcam,
            onConfirm: ((LiveWebcam) -> Unit)?,
        ) {
            val dialogView = LayoutInflater.from(context).inflate(2131558502, null, false)
            // Lookups run in layout order, and missingId names the first absent view in the thrown
            // exception.
            var missingId = 2131362188
            val closeButton = ViewBindings.findChildViewById<View>(dialogView, 2131362188) as ImageView?
            if (closeButton != null) {
                missingId = 2131362214
                val animationView = ViewBindings.findChildViewById<View>(dialogView, 2131362214) as ImageView?
                if (animationView != null) {
                    missingId = 2131362259
                    val thumbnailView = ViewBindings.findChildViewById<View>(dialogView, 2131362259) as BorderImageView?
                    if (thumbnailView != null) {
                        missingId = 2131362296
                        val firstRow = ViewBindings.findChildViewById<View>(dialogView, 2131362296) as LinearLayout?
                        if (firstRow != null) {
                            missingId = 2131362303
                            val secondRow = ViewBindings.findChildViewById<View>(dialogView, 2131362303) as LinearLayout?
                            if (secondRow != null) {
                                missingId = 2131362904
                                val latitudeView = ViewBindings.findChildViewById<View>(dialogView, 2131362904) as DualStyleTextView?
                                if (latitudeView != null) {
                                    missingId = 2131362909
                                    val longitudeView = ViewBindings.findChildViewById<View>(dialogView, 2131362909) as DualStyleTextView?
                                    if (longitudeView != null) {
                                        missingId = 2131362995
                                        val titleView = ViewBindings.findChildViewById<View>(dialogView, 2131362995) as TextView?
                                        if (titleView != null) {
                                            missingId = 2131363011
                                            val actionButton = ViewBindings.findChildViewById<View>(dialogView, 2131363011) as TextView?
                                            if (actionButton != null) {
                                                val root = dialogView as FrameLayout
                                                val dialogBinding = DialogBinding(
                                                    root, closeButton, animationView, thumbnailView, firstRow,
                                                    secondRow, latitudeView, longitudeView, titleView, actionButton,
                                                )
                                                val dialog = AlertDialog.Builder(context, 2131952712).setView(root).create()
                                                // Glide.with(context) ties both loads to this
                                                // activity's lifecycle.
                                                Glide.with(context)
                                                    .load(liveWebcam.thumbnail)
                                                    .into(thumbnailView)
                                                Glide.with(context)
                                                    .asGif()
                                                    .load(2131231099)
                                                    .into(animationView)
                                                titleView.text = liveWebcam.title
                                                latitudeView.setTextRight(" ${liveWebcam.lat}")
                                                longitudeView.setTextRight(" ${liveWebcam.lng}")
                                                actionButton.setOnClickListener(
                                                    WebcamItemClickListener(dialogBinding, context, liveWebcam, dialog, onConfirm ?: {}),
                                                )
                                                closeButton.setOnClickListener(DialogDismissClickListener(dialog, 9))
                                                dialog.window?.decorView?.setBackgroundResource(android.R.color.transparent)
                                                dialog.show()
                                                // The click event is logged only from MapActivity or
                                                // SatelliteActivity. Any other host logs nothing.
                                                val page =
                                                    when (context) {
                                                        is MapActivity -> "map"
                                                        is SatelliteActivity -> "satellite"
                                                        else -> null
                                                    }
                                                if (page != null) {
                                                    context.logAnalytic("live_camera_icon_click", "from", page)
                                                }
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            val resourceName = dialogView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        /**
         * Indices 1..4 select one option pair. Any other value, including 0, clears all four.
         */
        fun updateSelectionState(dialogBinding: MapDialogViews, selectedIndex: Int) {
            dialogBinding.iconOption4.isSelected = selectedIndex == 4
            dialogBinding.imageOption4.isSelected = selectedIndex == 4
            dialogBinding.iconOption3.isSelected = selectedIndex == 3
            dialogBinding.imageOption3.isSelected = selectedIndex == 3
            dialogBinding.iconOption2.isSelected = selectedIndex == 2
            dialogBinding.imageOption2.isSelected = selectedIndex == 2
            dialogBinding.iconOption1.isSelected = selectedIndex == 1
            dialogBinding.imageOption1.isSelected = selectedIndex == 1
        }

        fun showTextInputDialog(
            context: Context,
            initialText: CharSequence?,
            onConfirm: ((String) -> Unit)?,
        ) {
            val dialogView = LayoutInflater.from(context).inflate(2131558497, null, false)
            // Same first-missing reporting as the other dialogs. The view checked last is required
            // but not kept.
            var missingId = 2131362055
            val inputText = ViewBindings.findChildViewById<View>(dialogView, 2131362055) as TextInputEditText?
            if (inputText != null) {
                missingId = 2131362855
                val cancelButton = ViewBindings.findChildViewById<View>(dialogView, 2131362855) as TextView?
                if (cancelButton != null) {
                    missingId = 2131362880
                    val descriptionView = ViewBindings.findChildViewById<View>(dialogView, 2131362880) as TextView?
                    if (descriptionView != null) {
                        missingId = 2131362962
                        val confirmButton = ViewBindings.findChildViewById<View>(dialogView, 2131362962) as TextView?
                        if (confirmButton != null) {
                            missingId = 2131363002
                            if ((ViewBindings.findChildViewById<View>(dialogView, 2131363002) as TextView?) != null) {
                                val root = dialogView as ConstraintLayout
                                val dialogBinding = DialogBinding(root, inputText, cancelButton, descriptionView, confirmButton)
                                val dialog = AlertDialog.Builder(context, 2131952711).setView(root).create()
                                dialog.window?.decorView?.setBackgroundResource(android.R.color.transparent)
                                // A null initialText gives an empty editable.
                                inputText.setText(Editable.Factory.getInstance().newEditable(initialText ?: ""))
                                cancelButton.setOnClickListener(DialogDismissClickListener(dialog, 10))
                                confirmButton.setOnClickListener(FeedbackClickListener(dialogBinding, context, onConfirm, dialog, 0))
                                dialog.show()
                                return
                            }
                        }
                    }
                }
            }
            val resourceName = dialogView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        fun decimalDigitValue(ch: Char): Int {
            // Character.digit accepts any Unicode decimal digit, not only ASCII. For example,
            // Arabic-Indic three (U+0663) gives 3.
            val digit = Character.digit(ch.code, 10)
            // Digit returns -1 for non-digits, and that is turned into an exception rather than
            // returned.
            if (digit < 0) {
                throw IllegalArgumentException("Char $ch is not a decimal digit")
            }
            return digit
        }

        /** Compares two characters, optionally ignoring their case. */
        fun charsEqual(first: Char, second: Char, ignoreCase: Boolean): Boolean {
            if (first == second) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            val upperFirst = Character.toUpperCase(first)
            val upperSecond = Character.toUpperCase(second)
            // Two characters also match when their uppercase forms differ but lowercasing those
            // forms gives the same character. A single uppercase comparison would miss such pairs.
            return upperFirst == upperSecond || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond)
        }

        /* Firebase components and OkHttp internals, not part of this app's build:
        fun buildContextComponent(name: String, callbacks: SdkCallbacks): Component {
            val builder = Component.builder(VersionEntry::class.java)
            builder.type = 1
            // The factory needs a Context, which is declared here as a required dependency.
            builder.add(Dependency.required(Context::class.java))
            builder.factory = TaskDispatcher(0, name, callbacks)
            return builder.build()
        }

        @Throws(IOException::class)
        fun fromSession(session: SSLSession): Handshake {
            val emptyCertificates = emptyList<Certificate>()
            val cipherSuiteName = session.cipherSuite ?: throw IllegalStateException("cipherSuite == null")
            // A NULL cipher suite means the session has no negotiated cipher. It is rejected as an
            // IOException rather than turned into a handshake.
            if (cipherSuiteName == "TLS_NULL_WITH_NULL_NULL" || cipherSuiteName == "SSL_NULL_WITH_NULL_NULL") {
                throw IOException("cipherSuite == $cipherSuiteName")
            }
            val cipherSuite = CipherSuite.fromName(cipherSuiteName)
            val protocol = session.protocol ?: throw IllegalStateException("tlsVersion == null")
            // "NONE" is the protocol reported when no TLS version was agreed.
            if ("NONE" == protocol) {
                throw IOException("tlsVersion == NONE")
            }
            val tlsVersion = android.support.v4.media.session.a_2.j(protocol)
            // An unauthenticated peer throws SSLPeerUnverifiedException. That case, like a null
            // array, yields an empty certificate list instead of failing the handshake.
            val peerCertificates = try {
                val peerCerts = session.peerCertificates
                if (peerCerts != null) {
                    ImmutableLists.of(*peerCerts)
                } else {
                    emptyCertificates
                }
            } catch (e: SSLPeerUnverifiedException) {
                emptyCertificates
            }
            // Local certificates are null when this side sent none, and that maps to the same
            // empty list.
            val localCerts = session.localCertificates
            val localCertificates =
                if (localCerts != null) {
                    ImmutableLists.of(*localCerts)
                } else {
                    emptyCertificates
                }
            // Peer certificates are read once above, so the lambda returns that fixed list rather
            // than querying the session again.
            return Handshake(tlsVersion, cipherSuite, localCertificates) { peerCertificates }
        }
        */

        fun openPlayStore(activity: SpeedometerActivity) {
            try {
                // The https store link is tried first. If no activity handles it, the market:
                // scheme is tried, and an ActivityNotFoundException from that second attempt
                // propagates to the caller.
                activity.startActivity(
                    android.content.Intent(
                        android.content.Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()),
                    ),
                )
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(
                    android.content.Intent(
                        android.content.Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName()),
                    ),
                )
            }
        }

        /**
         * Returns true for every signed byte above -65, so bytes 0x80..0xBF (-128..-65) give false
         * and all others give true. For example, 0xBF (-65) gives false, 0xC0 (-64) gives true and
         * ASCII 0x41 gives true.
         */
        fun isUtf8ContinuationByte(b: Byte): Boolean {
            return b.toInt() > -65
        }

        fun isWhitespaceOrSpace(ch: Char): Boolean {
            // isWhitespace excludes no-break spaces such as U+00A0 while isSpaceChar includes
            // them, so together they accept both kinds.
            return Character.isWhitespace(ch) || Character.isSpaceChar(ch)
        }

        /* Google datatransport and androidx internals, not part of this app's build:
        fun getDataStore(context: Context): CompatConverterAdapter {
            // The application context is captured so the stored adapter does not keep the passed
            // activity alive.
            val appContext = context.getApplicationContext()
            // Double-checked locking: the volatile field is read without the lock first and
            // checked again inside it, so at most one adapter is created and stored.
            return appDataStore ?: synchronized(CompatConverterAdapter::class.java) {
                var adapter = appDataStore
                if (adapter == null) {
                    adapter = CompatConverterAdapter(CallbackDispatcher(appContext, 2), 0)
                    appDataStore = adapter
                }
                adapter
            }
        }

        fun setViewTag(view: View, tagData: ViewTagData?) {
            // Passing null clears the tag under this key.
            view.setTag(R.id.view_task_tag, tagData)
        }
        */
    }
}
