package app.callbacks

import android.util.Log
/* Firebase SDK internals (component registrars, installations, Crashlytics settings), not part of this app's build:
import app.components.ComponentLookup
import app.defaults.NoOpComponent
import app.dispatch3.DispatchHub
import app.dispatch3.DispatchListener
import app.dispatch3.ErrorHandler
import app.events.Event
import app.events.EventListener
import app.factories.ComponentCreator
import app.listeners.ErrorListener
import app.tasks.TaskRequest
import app.tasks.TaskResponse
*/
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustEvent
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.valledex.speedmeter.app.MyApplication
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
/* Firebase SDK internals (component registrars, installations, Crashlytics settings), not part of this app's build:
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import java.util.concurrent.ScheduledExecutorService
*/

// One class serves several callbacks; kind selects the behaviour of each.
class SdkCallbacks(val kind: Int) :
    /* Firebase SDK internals (component registrars, installations, Crashlytics settings), not part of this app's build:
    ErrorListener,
    SuccessContinuation<Any?, Any?>,
    */
    PurchasesUpdatedListener,
    /* Firebase SDK internals (component registrars, installations, Crashlytics settings), not part of this app's build:
    ComponentCreator,
    EventListener,
    OnFailureListener,
    */
    OnPaidEventListener {

    /* Firebase SDK internals (component registrars, installations, Crashlytics settings), not part of this app's build:
    override fun onError(e: Exception) {}

    /**
     * Kind 5 requires a TaskRequest as input and any other kind a TaskResponse. A mismatched type
     * throws ClassCastException, while null passes. The result is always an already completed task
     * holding null.
     */
    override fun then(input: Any?): Task<Any?> = when (kind) {
        5 -> { input as TaskRequest?; Tasks.forResult(null) }
        else -> { input as TaskResponse?; Tasks.forResult(null) }
    }
    */

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        MyApplication.DEFAULT_VALUE
    }

    /* Firebase SDK internals (component registrars, installations, Crashlytics settings), not part of this app's build:
    /**
     * Kinds that are not listed touch ExecutorsRegistrar.a and return NoOpComponent instead of
     * failing.
     */
    override fun createComponent(c: ComponentLookup): Any = when (kind) {
        4 -> {
            val listeners = c.setOf(DispatchListener::class.java)
            // Lazily creates the shared instance, guarded by double-checked locking
            var handler: ErrorHandler? = ErrorHandler.instance
            if (handler == null) {
                synchronized(ErrorHandler::class.java) {
                    // Re-read under the lock because another thread may have set the instance
                    // after the unlocked check. Creating a second one would overwrite it.
                    handler = ErrorHandler.instance
                    if (handler == null) {
                        handler = ErrorHandler(0)
                        ErrorHandler.instance = handler
                    }
                }
            }
            // handler is non-null here, since every path either reads or assigns the shared
            // instance.
            DispatchHub(listeners, handler)
        }
        7 -> AbtRegistrar.a(c)
        9 -> FirebaseSessionsRegistrar.b(c)
        10 -> FirebaseSessionsRegistrar.a(c)
        // Kinds map to fields out of letter order: 13 to a, 14 to c, 15 to b. The cast throws if
        // the held object is not a ScheduledExecutorService.
        13 -> ExecutorsRegistrar.a.get() as ScheduledExecutorService
        14 -> ExecutorsRegistrar.c.get() as ScheduledExecutorService
        15 -> ExecutorsRegistrar.b.get() as ScheduledExecutorService
        else -> { ExecutorsRegistrar.a.let { NoOpComponent } }
    }

    /**
     * Events arriving here are discarded.
     */
    override fun onEvent(event: Event) {}

    /**
     * The failure is only logged, not rethrown.
     */
    override fun onFailure(e: Exception) {
        Log.e("FirebaseCrashlytics", "Error fetching settings.", e)
    }
    */

    /**
     * Every kind reports identically. The same amount goes to Adjust twice: once as ad revenue
     * with source admob_sdk, and once on the event token. Keep the branches in step when one
     * changes.
     */
    override fun onPaidEvent(adValue: AdValue) = when (kind) {
        18 -> {
            // AdMob reports revenue as a Long in millionths of the currency unit.
            val revenueMicros = adValue.valueMicros
            val currencyCode = adValue.currencyCode
            AdjustAdRevenue("admob_sdk").run {
                setRevenue((revenueMicros / 1e6f).toDouble(), currencyCode)
                Adjust.trackAdRevenue(this)
            }
            AdjustEvent("bwcmru").run {
                setRevenue((revenueMicros / 1e6f).toDouble(), currencyCode)
                Adjust.trackEvent(this)
            }
        }
        19 -> {
            val revenueMicros = adValue.valueMicros
            val currencyCode = adValue.currencyCode
            AdjustAdRevenue("admob_sdk").run {
                setRevenue((revenueMicros / 1e6f).toDouble(), currencyCode)
                Adjust.trackAdRevenue(this)
            }
            AdjustEvent("bwcmru").run {
                setRevenue((revenueMicros / 1e6f).toDouble(), currencyCode)
                Adjust.trackEvent(this)
            }
        }
        20 -> {
            val revenueMicros = adValue.valueMicros
            val currencyCode = adValue.currencyCode
            AdjustAdRevenue("admob_sdk").run {
                setRevenue((revenueMicros / 1e6f).toDouble(), currencyCode)
                Adjust.trackAdRevenue(this)
            }
            AdjustEvent("bwcmru").run {
                setRevenue((revenueMicros / 1e6f).toDouble(), currencyCode)
                Adjust.trackEvent(this)
            }
        }
        21 -> {
            val revenueMicros = adValue.valueMicros
            val currencyCode = adValue.currencyCode
            AdjustAdRevenue("admob_sdk").run {
                setRevenue((revenueMicros / 1e6f).toDouble(), currencyCode)
                Adjust.trackAdRevenue(this)
            }
            AdjustEvent("bwcmru").run {
                setRevenue((revenueMicros / 1e6f).toDouble(), currencyCode)
                Adjust.trackEvent(this)
            }
        }
        22 -> {
            val revenueMicros = adValue.valueMicros
            val currencyCode = adValue.currencyCode
            AdjustAdRevenue("admob_sdk").run {
                setRevenue((revenueMicros / 1e6f).toDouble(), currencyCode)
                Adjust.trackAdRevenue(this)
            }
            AdjustEvent("bwcmru").run {
                setRevenue((revenueMicros / 1e6f).toDouble(), currencyCode)
                Adjust.trackEvent(this)
            }
        }
        23 -> {
            val revenueMicros = adValue.valueMicros
            val currencyCode = adValue.currencyCode
            AdjustAdRevenue("admob_sdk").run {
                setRevenue((revenueMicros / 1e6f).toDouble(), currencyCode)
                Adjust.trackAdRevenue(this)
            }
            AdjustEvent("bwcmru").run {
                setRevenue((revenueMicros / 1e6f).toDouble(), currencyCode)
                Adjust.trackEvent(this)
            }
        }
        24 -> {
            val revenueMicros = adValue.valueMicros
            val currencyCode = adValue.currencyCode
            AdjustAdRevenue("admob_sdk").run {
                setRevenue((revenueMicros / 1e6f).toDouble(), currencyCode)
                Adjust.trackAdRevenue(this)
            }
            AdjustEvent("bwcmru").run {
                setRevenue((revenueMicros / 1e6f).toDouble(), currencyCode)
                Adjust.trackEvent(this)
            }
        }
        25 -> {
            val revenueMicros = adValue.valueMicros
            val currencyCode = adValue.currencyCode
            AdjustAdRevenue("admob_sdk").run {
                setRevenue((revenueMicros / 1e6f).toDouble(), currencyCode)
                Adjust.trackAdRevenue(this)
            }
            AdjustEvent("bwcmru").run {
                setRevenue((revenueMicros / 1e6f).toDouble(), currencyCode)
                Adjust.trackEvent(this)
            }
        }
        26 -> {
            val revenueMicros = adValue.valueMicros
            val currencyCode = adValue.currencyCode
            AdjustAdRevenue("admob_sdk").run {
                setRevenue((revenueMicros / 1e6f).toDouble(), currencyCode)
                Adjust.trackAdRevenue(this)
            }
            AdjustEvent("bwcmru").run {
                setRevenue((revenueMicros / 1e6f).toDouble(), currencyCode)
                Adjust.trackEvent(this)
            }
        }
        27 -> {
            val revenueMicros = adValue.valueMicros
            val currencyCode = adValue.currencyCode
            AdjustAdRevenue("admob_sdk").run {
                setRevenue((revenueMicros / 1e6f).toDouble(), currencyCode)
                Adjust.trackAdRevenue(this)
            }
            AdjustEvent("bwcmru").run {
                setRevenue((revenueMicros / 1e6f).toDouble(), currencyCode)
                Adjust.trackEvent(this)
            }
        }
        28 -> {
            val revenueMicros = adValue.valueMicros
            val currencyCode = adValue.currencyCode
            AdjustAdRevenue("admob_sdk").run {
                setRevenue((revenueMicros / 1e6f).toDouble(), currencyCode)
                Adjust.trackAdRevenue(this)
            }
            AdjustEvent("bwcmru").run {
                setRevenue((revenueMicros / 1e6f).toDouble(), currencyCode)
                Adjust.trackEvent(this)
            }
        }
        else -> {
            val revenueMicros = adValue.valueMicros
            val currencyCode = adValue.currencyCode
            AdjustAdRevenue("admob_sdk").run {
                setRevenue((revenueMicros / 1e6f).toDouble(), currencyCode)
                Adjust.trackAdRevenue(this)
            }
            AdjustEvent("bwcmru").run {
                setRevenue((revenueMicros / 1e6f).toDouble(), currencyCode)
                Adjust.trackEvent(this)
            }
        }
    }
}
