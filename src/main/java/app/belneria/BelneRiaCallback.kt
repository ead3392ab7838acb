/*
 * Feeds observed values into the BelneRia screen: each instance has a fixed kind, casts its
 * argument and passes it to one typed overload. Kind 0 fills the pager adapter with alert types.
 * It creates that adapter once and attaches it to the dots indicator, giving it a kind-2 instance
 * as its callback. Kind 2 records the chosen type and refreshes the selection flags. Kind 1 sets
 * speed-limit and description UI for the selected alert type, kind 3 shows or hides the ad
 * container, and any other kind writes the status text.
 */
package app.belneria

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.adapter.MultiTypeAdapter
import app.ui.setGone
import app.ui.setVisible
import com.valledex.speedmeter.R
import com.valledex.speedmeter.data.model.AlertType
import com.valledex.speedmeter.data.model.BelneRiaType
import com.valledex.speedmeter.ui.component.belneria.BelneRiaActivity

class BelneRiaCallback(
    private val activity: BelneRiaActivity,
    private val kind: Int
) : (Any?) -> Unit {
    // kind selects which of the activity's observers this instance acts as
    override fun invoke(p: Any?): Unit = when (kind) {
        0 -> invoke(p as List<BelneRiaType>)
        1 -> invoke(p as AlertType)
        2 -> invoke(p as BelneRiaType)
        3 -> invoke(p as Int)
        else -> invoke(p as String)
    }

    private fun invoke(alertTypes: List<BelneRiaType>): Unit {
        val localTypeAdapter = activity.typeAdapter
        // The adapter is built only for the first list; later lists reuse it and just replace its
        // items.
        if (localTypeAdapter == null) {
            // The kind-2 callback routes each BelneRiaType the adapter passes back to the
            // selection overload below.
            val newTypeAdapter = MultiTypeAdapter(BelneRiaCallback(activity, 2))
            activity.typeAdapter = newTypeAdapter

            val binding = activity.binding
            binding.viewPager.adapter = newTypeAdapter
            binding.dotsIndicator.setViewPager2(binding.viewPager)
        }
        // The whole list is swapped rather than diffed, so every page is redrawn.
        activity.typeAdapter!!.let {
            it.items = alertTypes
            it.notifyDataSetChanged()
        }
    }

    private fun invoke(alertType: AlertType): Unit {
        val binding = activity.binding
        binding.speedLimitContainer.visibility =
            if (alertType == AlertType.MobileSpeedCamera || alertType == AlertType.FixedSpeedCamera) View.VISIBLE else View.GONE
        binding.hintText.visibility =
            if (alertType == AlertType.MobileSpeedCamera || alertType == AlertType.FixedSpeedCamera) View.VISIBLE else View.GONE
        val editTextSpeedLimit = binding.speedLimitInput
        val saveButton = binding.saveButton
        val editTextDescription = binding.messageInput
        // For either camera type, the save button follows the speed field: it is enabled only
        // while that field has no error.
        if (alertType == AlertType.MobileSpeedCamera || alertType == AlertType.FixedSpeedCamera)
            saveButton.isEnabled = editTextSpeedLimit.error == null
        else if (alertType == AlertType.Other) {
            val descriptionText = editTextDescription.text.toString()
            // Same 3..120 bound as BelneRiaValidator, but here the length is measured
            // untrimmed.
            if (descriptionText.length in 3..120) {
                saveButton.isEnabled = true
                editTextDescription.error = null
            } else {
                saveButton.isEnabled = false
                editTextDescription.error = activity.getString(R.string.invalid_speed_description)

                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                editTextDescription.requestFocus()
                imm.showSoftInput(editTextDescription, InputMethodManager.SHOW_IMPLICIT)

                // The kind-2 ScrollRunnable runs 500 ms later on the main looper, after the focus
                // and soft-input requests above.
                Handler(Looper.getMainLooper()).postDelayed(ScrollRunnable(binding, 2), 500L)
            }
        } else {
            // Other alert types take no typed input, so errors are cleared and save is enabled.
            editTextDescription.error = null
            editTextSpeedLimit.error = null
            editTextDescription.error = null
            saveButton.isEnabled = true
        }
    }

    private fun invoke(alertType: BelneRiaType): Unit {
        val viewModel = activity.viewModel
        val type = alertType.type
        // The choice is stored first, then only items whose type is the same instance (===) are
        // marked selected.
        viewModel.selectedAlertTypeData.value = type

        val types = viewModel.alertTypes.value
        if (types != null) {
            for (item in types) 
                item.isSelected = item.type === type
            // postValue hands the mutated list to observers asynchronously on the main thread.
            viewModel.alertTypesData.postValue(types)
        }
    }

    private fun invoke(valueInt: Int): Unit {
        val value = valueInt
        val binding = activity.binding
        val nativeAdContainer = binding.adContainer
        // A positive value shows the ad container; zero or a negative value hides it and clears
        // focus from both inputs.
        if (value > 0)
            nativeAdContainer.setVisible()
        else {
            nativeAdContainer.setGone()
            binding.messageInput.clearFocus()
            binding.speedLimitInput.clearFocus()
        }
    }

    private fun invoke(statusText: String): Unit {
        activity.binding.statusText.text = statusText
    }
}
