/*
 * Runs one of two home-screen tasks picked by kind. Kind 0 starts the meter and theme sweeps, then
 * calls startCollecting. Any other kind inflates a layout and shows it as a bottom-anchored popup
 * dialog. Four rows in that dialog share one Ref holding a SpeedUnit, which starts at KM. The
 * click listeners are given that Ref, and so are the dismiss and cancel listeners, each together
 * with a SpeedometerCallback.
 */
package app.speedometer.home

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.newhome.speedometer.SpeedometerActivity
import app.ui.binding.MeterScreenBinding
import app.ui.binding.PopupMenuBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import kotlin.jvm.internal.Ref
import app.ui.DialogCancelListener
import app.ui.DialogDismissListener
import app.ui.ItemClickHandler
import app.ui.UnitSelectListener
import units.SpeedUnit

class HomeDialogRunner(private val activity: SpeedometerActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                ((activity.binding as MeterScreenBinding).meterView).animateSweep {
                }
                (activity.binding as MeterScreenBinding).themesView.startSweep()
                // animateSweep is given an empty lambda, so no further work is attached to it
                // here; startCollecting follows both sweep calls.
                activity.startCollecting()
            }
            else -> {
                val onHandled = SpeedometerCallback(activity, 7)
                // The layout is inflated with no parent and attachToRoot false, because the dialog
                // becomes its host through setView rather than a ViewGroup.
                val view = LayoutInflater.from(activity).inflate(2131558501, null, false)
                // Each required view is looked up in turn; the id of the first missing one is reported
                var missingId = 2131362847
                val txtCurrentKm = ViewBindings.findChildViewById<TextView>(view, 2131362847)
                if (txtCurrentKm != null) {
                    missingId = 2131362899
                    val txtSettingsKm = ViewBindings.findChildViewById<TextView>(view, 2131362899)
                    if (txtSettingsKm != null) {
                        missingId = 2131362901
                        val txtShowMagneticCompass = ViewBindings.findChildViewById<TextView>(view, 2131362901)
                        if (txtShowMagneticCompass != null) {
                            missingId = 2131362921
                            val txtSettingsMile = ViewBindings.findChildViewById<TextView>(view, 2131362921)
                            if (txtSettingsMile != null) {
                                // All four children were found by this point, so the root can be
                                // cast and wrapped in PopupMenuBinding; the cast requires the
                                // layout's root to be a LinearLayout.
                                val root = view as LinearLayout
                                val binding = PopupMenuBinding(root, txtCurrentKm, txtSettingsKm, txtShowMagneticCompass, txtSettingsMile)
                                val builder = DialogBuilder(activity, R.style.ScaleDialogTheme)
                                builder.setView(root)
                                val dialog = builder.create()
                                // A transparent decor background replaces the window background
                                // the dialog theme would otherwise draw behind the layout.
                                dialog.window?.decorView?.setBackgroundResource(android.R.color.transparent)
                                // Ref.ObjectRef lets every listener created below read and replace
                                // one shared unit value; KM is the starting choice, and the KM
                                // settings row is marked selected to match it.
                                val speedUnit = Ref.ObjectRef<SpeedUnit>()
                                speedUnit.element = SpeedUnit.KM
                                txtSettingsKm.isSelected = true
                                // txtCurrentKm gets an ItemClickHandler holding the dialog, while
                                // the other three rows get UnitSelectListener with the shared Ref,
                                // the binding and the indexes 0, 1 and 2.
                                txtCurrentKm.setOnClickListener(ItemClickHandler(speedUnit, dialog, 1))
                                txtSettingsKm.setOnClickListener(UnitSelectListener(speedUnit, binding, 0))
                                txtSettingsMile.setOnClickListener(UnitSelectListener(speedUnit, binding, 1))
                                txtShowMagneticCompass.setOnClickListener(UnitSelectListener(speedUnit, binding, 2))
                                // Gravity BOTTOM with MATCH_PARENT width and WRAP_CONTENT height
                                // makes a full-width panel along the bottom edge; attributes is
                                // assigned back so that the window applies the edited params.
                                dialog.window?.apply {
                                    setGravity(Gravity.BOTTOM)
                                    val params = attributes
                                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                    attributes = params
                                }
                                // Dismissing and cancelling both pass onHandled and the same Ref,
                                // so either way of closing the dialog reaches the same callback
                                // with the unit as it currently stands.
                                dialog.setOnDismissListener(DialogDismissListener(onHandled, speedUnit))
                                dialog.setOnCancelListener(DialogCancelListener(onHandled, speedUnit))
                                dialog.show()
                                // The method returns on success; falling out of the nested ifs
                                // means one of the lookups returned null.
                                return
                            }
                        }
                    }
                }
                // getResourceName converts missingId into a readable resource name for the
                // exception message.
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
            }
        }
    }
}
