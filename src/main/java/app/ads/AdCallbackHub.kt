package app.ads

import android.util.Log
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustEvent
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.OnFailureListener
/* Imports of the library internals commented out below:
import analytics.EventTracker
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import builders.ContextBuilder
import com.applovin.impl.i5_2
import com.applovin.impl.k3
import com.applovin.impl.sdk.ad.b_2
import com.facebook.internal.p_2
import core.ReportPayload
import function.Mapper
import pipeline.Transformer
import priority.PriorityMapping
import reflect.DefaultValue
import reflect.ObjectFactory
import safety.CrashShield
import serialization.JsonEncoders
import storage.QueryFunction
import transport.TransportContext
import java.nio.charset.Charset
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap
*/

// kind selects which of the implemented callbacks this instance serves.
class AdCallbackHub(
    val kind: Int,
) :
    OnUserEarnedRewardListener,
    OnPaidEventListener,
    /* Google datatransport, Gson and Facebook SDK internals, not part of this app's build:
    QueryFunction,
    ObjectFactory,
    */
    OnApplyWindowInsetsListener,
    /* Facebook SDK, Google datatransport and AppLovin SDK internals, not part of this app's build:
    p_2,
    Transformer,
    */
    OnFailureListener
    /* Google datatransport and AppLovin SDK internals, not part of this app's build:
    , Mapper
    */ {
    /* Gson internals (ObjectConstructor), not part of this app's build:
    /**
     * Kinds 3–10 return a new empty collection on each call. Any other kind returns
     * DefaultValue(true).
     */
    override fun construct(): Any =
        when (kind) {
            3 -> LinkedHashMap<Any, Any>()
            4 -> TreeMap<Any, Any>()
            5 -> ConcurrentHashMap<Any, Any>()
            6 -> ConcurrentSkipListMap<Any, Any>()
            7 -> ArrayList<Any>()
            8 -> LinkedHashSet<Any>()
            9 -> TreeSet<Any>()
            10 -> ArrayDeque<Any>()
            else -> DefaultValue(true)
        }
    */

    /* Google datatransport (transport-runtime) and AppLovin SDK internals, not part of this app's build:
    override fun apply(element: Any?): Any? =
        when (kind) {
            // Lists each transport context that has at least one event. distinct collapses the
            // join, which otherwise gives one row per event.
            2 -> {
                val db = element as SQLiteDatabase
                val sql =
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id"
                // use closes the cursor even if building a context throws.
                db.rawQuery(sql, arrayOf<String>()).use { cursor ->
                    val result = ArrayList<Any>()
                    while (cursor.moveToNext()) {
                        val builder: ContextBuilder = TransportContext.builder()
                        builder.setBackendName(cursor.getString(1))
                        builder.priority = PriorityMapping.fromInt(cursor.getInt(2))
                        // The extras column holds Base64 text decoded with flag 0. A null column
                        // stays null.
                        val encoded = cursor.getString(3)
                        builder.extras =
                            if (encoded == null) {
                                null
                            } else {
                                Base64.decode(encoded, 0)
                            }
                        result.add(builder.build())
                    }
                    result
                }
            }

            21 -> {
                val applicationLog = element as ReportPayload
                // The JSON report is encoded as UTF-8 bytes.
                JsonEncoders.reportEncoder.encode(applicationLog).toByteArray(Charset.forName("UTF-8"))
            }

            // Kinds 23–28 and every kind not listed cast element to i5_2, so any other element
            // type throws.
            23 -> k3.h(element as i5_2)

            24 -> b_2.t(element as i5_2)

            25 -> b_2.z(element as i5_2)

            26 -> b_2.K(element as i5_2)

            27 -> b_2.C(element as i5_2)

            28 -> b_2.G(element as i5_2)

            else -> b_2.w(element as i5_2)
        }
    */

    /* Facebook SDK internals (app events), not part of this app's build:
    /**
     * Both branches guard the write in the same way: it is skipped while CrashShield marks
     * EventTracker as crashing, and any throw goes to CrashShield instead of propagating.
     */
    override fun a(enabled: Boolean) {
        if (enabled) {
            if (!CrashShield.isCrashing(EventTracker::class.java)) {
                try {
                    EventTracker.enabled.set(true)
                } catch (e: Throwable) {
                    CrashShield.handleThrowable(EventTracker::class.java, e)
                }
            }
        } else {
            if (!CrashShield.isCrashing(EventTracker::class.java)) {
                try {
                    EventTracker.enabled.set(false)
                } catch (e: Throwable) {
                    CrashShield.handleThrowable(EventTracker::class.java, e)
                }
            }
        }
    }
    */

    override fun onApplyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        // Pads the view by the insets for type mask 519 and returns the same insets object
        // unchanged.
        val insets = windowInsets.getInsets(519)
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
        return windowInsets
    }

    override fun onPaidEvent(adValue: AdValue) {
        val valueMicros = adValue.valueMicros
        val currencyCode = adValue.currencyCode
        val adjustAdRevenue = AdjustAdRevenue("admob_sdk")
        // valueMicros is in millionths of the currency unit, e.g. 2_500_000 gives 2.5.
        adjustAdRevenue.setRevenue((valueMicros / 1E6f).toDouble(), currencyCode)
        Adjust
            .trackAdRevenue(adjustAdRevenue)
        // The same revenue is reported twice: once as ad revenue and once as a revenue event.
        val event = AdjustEvent("ADJUST_EVENT_TOKEN")
        event.setRevenue((valueMicros / 1E6f).toDouble(), currencyCode)
        Adjust.trackEvent(event)
    }

    /**
     * This only logs the reward; nothing is granted here.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        val rewardAmount = rewardItem.amount
        val rewardType = rewardItem.type
        Log.d(RewardedAdManager.logTag, "Earn $rewardType and $rewardAmount")
    }

    override fun onFailure(ex: Exception) {
    }
}
