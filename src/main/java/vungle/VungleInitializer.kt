package vungle

import android.content.Context
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.MobileAds
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError
import com.vungle.ads.VunglePrivacySettings
import com.vungle.ads.VungleWrapperFramework
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

object VungleInitializer : InitializationListener {
    /**
     * The state of the SDK initialization. {@code true} while an SDK initialization is in
     * progress, otherwise {@code false}.
     */
    val initStarted = AtomicBoolean(false)

    /**
     * The mediation initialization listeners that will get notified when the current SDK
     * initialization succeeds or fails.
     */
    val pendingListeners = ArrayList<InitListener>()

    init {
        // The version's dots are replaced with underscores before it is passed as the integration
        // name.
        VungleAds.setIntegrationName(VungleWrapperFramework.admob, "7.6.0.0".replace(
            '.',
            '_'
        ))
    }

    /**
     * Sets Vungle's COPPA setting based on the app's tagForChildDirectedTreatment.
     */
    @JvmStatic
    fun setCoppaStatus(value: Int) {
        // Any value other than 0 or 1 leaves the COPPA setting untouched.
        when (value) {
            0 -> VunglePrivacySettings.setCOPPAStatus(false)
            1 -> VunglePrivacySettings.setCOPPAStatus(true)
        }
    }

    fun initialize(appId: String, context: Context, listener: InitListener) {
        // When the SDK is already up, the listener is answered at once and never queued.
        if (VungleAds.isInitialized()) {
            listener.onInitializeSuccess()
            return
        }
        // Only the first caller starts the SDK. Callers arriving while it runs are queued and
        // answered by onSuccess or onError.
        if (initStarted.getAndSet(true)) {
            pendingListeners.add(listener)
            return
        }
        setCoppaStatus(MobileAds.getRequestConfiguration().tagForChildDirectedTreatment)
        VungleAds.init(context, appId, this)
        pendingListeners.add(listener)
    }

    override fun onError(error: VungleError) {
        val initializeError = VungleMediationAdapter.getAdError(error)
        pendingListeners.forEach { listener ->
            listener.onInitializeError(initializeError)
        }
        // The queue is cleared and the flag reset, so a later initialize call can try again.
        pendingListeners.clear()
        initStarted.set(false)
    }

    override fun onSuccess() {
        pendingListeners.forEach { listener -> listener.onInitializeSuccess() }
        pendingListeners.clear()
        initStarted.set(false)
    }
}
