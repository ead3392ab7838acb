/*
 * Passes the ref's element to the callback when the dialog is cancelled, reading it at that moment
 * rather than when this listener was built.
 */
package app.ui

import android.content.DialogInterface
import app.speedometer.home.SpeedometerCallback
import kotlin.jvm.internal.Ref

class DialogCancelListener(
    val callback: SpeedometerCallback,
    val result: Ref.ObjectRef<*>
) : DialogInterface.OnCancelListener {

    override fun onCancel(dialogInterface: DialogInterface?) {
        this.callback.invoke(this.result.element)
    }
}
