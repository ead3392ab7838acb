package app.alertdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.action.ActionRunner
import com.valledex.speedmeter.R
import com.valledex.speedmeter.ui.component.belneria.BelneRiaActivity

/**
 * Tells the user the alert was sent. OK closes the report screen and hands the new alert's id
 * ("doc_id") back to the map.
 */
class AlertSentDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_alert_sent, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false
        view.findViewById<TextView>(R.id.tv_alert_sent_ok).setOnClickListener {
            // The id is handed back once the upload has stored the alert.
            (activity as BelneRiaActivity).viewModel.sentDocId.removeObservers(this)
            (activity as BelneRiaActivity).viewModel.sentDocId.observe(this) { docId ->
                if (docId != null) {
                    ActionRunner(12, this, docId).invoke()
                    dismissAllowingStateLoss()
                }
            }
        }
    }
}
