package app.home

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.speedmeter.ServiceBinder
import com.valledex.speedmeter.ui.component.newhome.HomeBaseActivity

/**
 * Connects a home tab to the running TrackSpeedService: the binder hands over the service, and a
 * lost connection clears it again.
 */
class TrackServiceConnection(private val activity: HomeBaseActivity<*, *>) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // A connection with no binder (a service that does not run yet) hands over nothing.
        val serviceBinder = binder as? ServiceBinder ?: return
        activity.trackService = serviceBinder.service
        activity.isBound = true
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        activity.trackService = null
        activity.isBound = false
    }
}
