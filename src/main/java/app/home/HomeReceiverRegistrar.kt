/*
 * Turns local broadcasts into items of a channel-backed flow. A receiver for the two actions that
 * HomeActivityCollector handles is registered with LocalBroadcastManager, and each intent it gets
 * is pushed into the producer scope. The method then suspends until the flow's channel closes, at
 * which point an ActionRunner built with kind 5, the activity and the receiver is invoked.
 */
package app.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.action.ActionRunner
import com.valledex.speedmeter.ui.component.newhome.HomeBaseActivity
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class HomeReceiverRegistrar(private val activity: HomeBaseActivity<*, *>) {
    suspend fun run(scope: ProducerScope<Intent>) {
        // Each received broadcast is handed on to the flow's collector.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                // trySend never blocks the broadcast thread; if the channel is closed or full, the
                // intent is dropped.
                scope.trySend(intent)
            }
        }
        val filter = IntentFilter()
        filter.addAction("action_service_started")
        filter.addAction("action_change_home_tab")
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(receiver, filter)
        val actionRunner = ActionRunner(5, this.activity, receiver)
        // Suspending here keeps the receiver registered for as long as the flow is collected.
        scope.awaitClose { actionRunner() }
    }
}
