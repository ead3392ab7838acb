package app.home

import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.action.ActionRunner
import channels.ViewFinder
import com.valledex.speedmeter.ui.component.newhome.HomeBaseActivity
import producer.CallbackScope

class HomeReceiverRegistrar(private val activity: HomeBaseActivity) {
    suspend fun run(scope: CallbackScope) {
        val receiver = com.facebook.internal.d_2(scope, 3)
        val filter = IntentFilter()
        filter.addAction("action_service_started")
        filter.addAction("action_change_home_tab")
        // Local registration means only broadcasts sent inside this app reach the receiver.
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(receiver, filter)
        val actionRunner = ActionRunner(5, this.activity, receiver)
        // Suspends while the scope stays open; actionRunner is given the same receiver instance
        // that was registered.
        ViewFinder.awaitClose(scope, actionRunner)
    }
}
