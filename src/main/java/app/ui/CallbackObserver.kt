/*
 * Adapts a function-typed callback to a LiveData Observer, casting it by kind before each use: 0
 * or 3 to CameraCallback, 4 to LiveCameraCallback, and any other value to LambdaBlock. Because it
 * also implements FunctionAdapter, equals and hashCode both defer to that same wrapped callback.
 */
package app.ui

import androidx.lifecycle.Observer
import callbacks.CameraCallback
import functions.LambdaBlock
import livecamera.LiveCameraCallback

class CallbackObserver(
    val kind: Int,
    val callback: (Any?) -> Unit
) : Observer<Any?>, kotlin.jvm.internal.FunctionAdapter {
    override fun onChanged(value: Any?) {
        when (kind) {
            0, 3 -> (callback as CameraCallback).invoke(value)
            4 -> (callback as LiveCameraCallback).invoke(value)
            else -> (callback as LambdaBlock).invoke(value)
        }
    }

    override fun equals(other: Any?): Boolean {
        // Another observer counts as equal when its delegate equals this callback, so LiveData,
        // which looks observers up by equals, treats a new wrapper around the same callback as the
        // same observer.
        if (other !is Observer<*> || other !is kotlin.jvm.internal.FunctionAdapter) return false
        return when (kind) {
            0, 3 -> (callback as CameraCallback) == other.getFunctionDelegate()
            4 -> (callback as LiveCameraCallback) == other.getFunctionDelegate()
            else -> (callback as LambdaBlock) == other.getFunctionDelegate()
        }
    }

    override fun getFunctionDelegate(): Function<*> = when (kind) {
        0, 3 -> callback as CameraCallback
        4 -> callback as LiveCameraCallback
        else -> callback as LambdaBlock
    }

    override fun hashCode(): Int = when (kind) {
        0, 3 -> (callback as CameraCallback).hashCode()
        4 -> (callback as LiveCameraCallback).hashCode()
        else -> (callback as LambdaBlock).hashCode()
    }
}
