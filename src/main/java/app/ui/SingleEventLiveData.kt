package app.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import callbacks.CameraCallback
import java.util.concurrent.atomic.AtomicBoolean

class SingleEventLiveData<T> : MutableLiveData<T>() {
    // Marked again whenever a new value is set
    val pending = AtomicBoolean(true)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Each registration wraps the observer, and the caller's observer is not registered
        // directly.
        val callback = CameraCallback(4, this, observer)
        super.observe(owner, CallbackObserver(0, callback))
    }

    override fun setValue(value: T) {
        // The flag is set before super.setValue so it is already marked when the value is
        // dispatched.
        pending.set(true)
        super.setValue(value)
    }
}
