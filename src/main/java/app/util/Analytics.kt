package app.util

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs one analytics event whose bundle holds the single parameter key = value.
 */
fun Context.logAnalytic(event: String, key: String, value: String) {
    logAnalytic(event, listOf(Pair(key, value)))
}

/**
 * Logs one analytics event with every pair as a string parameter, in list order.
 */
fun Context.logAnalytic(event: String, params: List<Pair<String, String>>) {
    Log.e("logFirebaseEvent", "logFirebaseEvent: name = $event ")
    val bundle = Bundle()
    for ((key, value) in params) {
        bundle.putString(key, value)
    }
    FirebaseAnalytics.getInstance(this).logEvent(event, bundle)
}
