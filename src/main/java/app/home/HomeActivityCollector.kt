package app.home

import collectors.TargetCache
import com.valledex.speedmeter.ui.component.newhome.HomeBaseActivity

class HomeActivityCollector(private val activity: HomeBaseActivity) {
    suspend fun run() {
        // Suspends for as long as homeEvents keeps emitting; each event goes to a TargetCache
        // bound to this activity.
        activity.homeEvents.collect(TargetCache(this.activity, 1))
    }
}
