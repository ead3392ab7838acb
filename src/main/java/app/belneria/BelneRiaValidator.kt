/*
 * Validates text typed into the BelneRia form, with the mode picked by constructor argument order:
 * (binding, activity) checks the speed limit, (activity, binding) checks the description. Each
 * call receives the new text, sets or clears the field error and enables or disables the save
 * button. A speed limit that passes is also stored as the view model's default speed limit.
 */
package app.belneria

import app.ui.binding.BelneRiaBinding
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.AlertType
import com.valledex.speedmeter.ui.component.belneria.BelneRiaActivity

class BelneRiaValidator private constructor(
    private val kind: Int,
    private val binding: BelneRiaBinding,
    private val activity: BelneRiaActivity
) : (Any?) -> Any {
    constructor(binding: BelneRiaBinding, activity: BelneRiaActivity) : this(0, binding, activity)

    constructor(activity: BelneRiaActivity, binding: BelneRiaBinding) : this(1, binding, activity)

    override fun invoke(p: Any?): Any = when (kind) {
        0 -> validateSpeedLimit(p as String)
        else -> validateDescription(p as String)
    }

    private fun validateSpeedLimit(s: String): Unit {
        val editTextSpeedLimit = binding.speedLimitInput
        var speedNumber = 0
        try {
            editTextSpeedLimit.error = null
            // Empty or non-numeric text, e.g. "" or "12a", sets the format error and returns
            // without touching the save button.
            speedNumber = s.toInt()
        } catch (_: NumberFormatException) {
            editTextSpeedLimit.error = activity.getString(R.string.speed_limit_format)
            return
        }
        val saveButton = binding.saveButton
        try {
            // The range is inclusive: 10 and 500 pass, while 9 and 501 disable save and show the
            // format error.
            if (speedNumber in 10..500) {
                saveButton.isEnabled = true
                activity.viewModel.defaultSpeedLimit = s.toInt()
            } else {
                saveButton.isEnabled = false
                editTextSpeedLimit.error = activity.getString(R.string.speed_limit_format)
                return
            }
        } catch (_: NumberFormatException) {
            editTextSpeedLimit.error = activity.getString(R.string.speed_limit_format)
        }
    }

    private fun validateDescription(message: String): Unit {
        // The description is checked only while Other is selected; for other types, the field and
        // button are left as they are.
        if (activity.viewModel.selectedAlertType.value === AlertType.Other) {
            val text = message.trim().toString()
            val length = text.length
            val editTextDescription = binding.messageInput
            val saveButton = binding.saveButton
            if (length in 3..120) {
                saveButton.isEnabled = true
                editTextDescription.error = null
            } else {
                editTextDescription.error = activity.getString(R.string.invalid_speed_description)
                saveButton.isEnabled = false
            }
        }
    }
}
