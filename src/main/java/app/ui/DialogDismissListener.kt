/*
 * Passes the ref's current element to the callback whenever the dialog is dismissed, so the last
 * value written before dismissal is the one delivered.
 */
package app.ui

import android.content.DialogInterface
import app.speedometer.home.SpeedometerCallback
import kotlin.jvm.internal.Ref

class DialogDismissListener(
    val callback: SpeedometerCallback,
    val result: Ref.ObjectRef<*>
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface?) {
        this.callback.invoke(this.result.element)
    }
}
