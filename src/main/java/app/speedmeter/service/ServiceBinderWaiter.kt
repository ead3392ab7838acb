/*
 * Lets a caller block until a bound service connects. connectedLatch opens on a connection,
 * storing the binder, or on a null binding, leaving binder null. Disconnection changes nothing.
 */
package app.speedmeter.service

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import java.util.concurrent.CountDownLatch

class ServiceBinderWaiter : ServiceConnection {
    val connectedLatch = CountDownLatch(1)
    var binder: IBinder? = null
    override fun onServiceConnected(name: ComponentName, serviceBinder: IBinder) {
        binder = serviceBinder
        connectedLatch.countDown()
    }

    override fun onServiceDisconnected(name: ComponentName) {}
    override fun onNullBinding(name: ComponentName) {
        connectedLatch.countDown()
    }
}
