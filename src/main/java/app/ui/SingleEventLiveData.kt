package app.ui

import callbacks.CameraCallback
import java.util.concurrent.atomic.AtomicBoolean

class SingleEventLiveData : androidx.lifecycle.D() {
    // Marked again whenever a new value is set
    val pending = AtomicBoolean(true)

    override fun e(owner: androidx.lifecycle.u_2, observer: androidx.lifecycle.E_2?) {
        // Each registration wraps the observer, and the caller's observer is not registered
        // directly.
        val callback = CameraCallback(4, this, observer)
        super.e(owner, CallbackObserver(0, callback))
    }

    override fun k(value: Any?) {
        // The flag is set before super.k so it is already marked when the value is dispatched.
        pending.set(true)
        super.k(value)
    }
}
