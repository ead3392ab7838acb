/*
 * Turns taps on the history screen into actions picked by the kind fixed at construction. Each
 * click gets the view model from activity.createViewModel() and either changes its edit state
 * (selectionMode with selectedIds) or hands off to a dialog, a HistoryCommand or another activity.
 */
package history.handlers

import android.content.Intent
import android.view.View
import app.platform.UiHelper
import app.ui.binding.ActivityHistoryBinding
import app.util.ActivityHelper
import com.valledex.speedmeter.data.model.TrackRecord
import com.valledex.speedmeter.ui.component.newhome.history.HistoryActivity
import com.valledex.speedmeter.ui.component.purchase.PurchaseActivity

/**
 * Clicks of the history tab. Kind 0 asks to delete the selected tracks, 1 enters edit mode, 2
 * selects every track, 3 leaves edit mode, 4 opens premium, 5 opens the compass and 6 settings.
 */
class HistoryClickListener(
    private val activity: HistoryActivity,
    private val binding: ActivityHistoryBinding?,
    private val kind: Int,
) : View.OnClickListener {

    constructor(activity: HistoryActivity, kind: Int) : this(activity, null, kind)

    override fun onClick(view: View?) {
        val viewModel = activity.createViewModel()
        when (kind) {
            0 -> UiHelper.showExitDialog(activity, false, HistoryCommand(activity, 0))
            1 -> {
                viewModel.selectionMode = true
                // Writing the same list back still notifies the selectedIds observers, so the list
                // redraws in selection mode and keeps any current picks.
                viewModel.selectedIds.value = viewModel.selectedIds.value
            }
            2 -> {
                viewModel.selectionMode = true
                // Only TrackRecord rows are taken, so native-ad slots are skipped; for instance,
                // rows [track 3, ad, track 7] give the selection [3, 7].
                viewModel.selectedIds.value =
                    viewModel.tracks.value.orEmpty().filterIsInstance<TrackRecord>().map { it.id }.toMutableList()
            }
            3 -> viewModel.exitEditMode()
            4 -> activity.startActivity(
                Intent(activity, PurchaseActivity::class.java).putExtra("StartPurchaseFrom", "HomeTopBar")
            )
            // Kind 6 and any other kind not listed, negatives included, take the else branch with
            // command 2.
            5 -> ActivityHelper.runOnActivity(activity, HistoryCommand(activity, 1))
            else -> ActivityHelper.runOnActivity(activity, HistoryCommand(activity, 2))
        }
    }
}
