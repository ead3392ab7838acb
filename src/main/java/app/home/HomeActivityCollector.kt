package app.home

import com.valledex.speedmeter.ui.component.newhome.HomeBaseActivity

class HomeActivityCollector(private val activity: HomeBaseActivity<*, *>) {
    suspend fun run() {
        // Suspends for as long as homeEvents keeps emitting. A tab change goes to DispatchRunnable
        // kind 0; "action_service_started" connects to the service that was just started.
        activity.homeEvents.collect { intent ->
            if (intent.action == "action_change_home_tab") {
                activity.runOnUiThread(DispatchRunnable(0, intent, activity))
            } else {
                activity.runOnUiThread { activity.bindTrackService() }
            }
        }
    }
}
