/*
 * Runs one of three alert actions when a view in the alert detail dialog is clicked, chosen by the
 * mode fixed at construction. Each action reads the current cluster item from the map view model's
 * live data at click time. It ignores the click if there is no item or if the loading indicator is
 * already visible. Otherwise it shows the indicator and starts an asynchronous request whose
 * outcome goes to a DeleteResultHandler bound to the same dialog and binding.
 */
package app.alertdetail;

import app.ui.binding.AlertDetailBinding;

import app.callback.CallbackDispatcher;
import app.map.ExtraKeys;
import app.map.MapViewModel;
import app.ui.ScreenCallback;
import app.ui.ViewUtils;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;

import android.view.View;

import com.valledex.speedmeter.data.model.TrafficClusterItem;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

public final class SpeedClickListener implements View.OnClickListener {
    /**
     * Mode 0 writes to Firestore directly, mode 1 calls updateAlert with true, and any other value
     * calls updateAlert with false.
     */
    public final int mode;
    public final AlertDetailFragment dialog;
    public final AlertDetailBinding holder;

    public SpeedClickListener(int mode, AlertDetailBinding holder, AlertDetailFragment dialog) {
        this.mode = mode;
        this.dialog = dialog;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        AlertDetailBinding holder = this.holder;
        AlertDetailFragment dialog = this.dialog;
        switch (this.mode) {
            case 0:
                {
                    // A null value means no item is selected, so the click is ignored.
                    TrafficClusterItem item = (TrafficClusterItem) dialog.getViewModel().getLiveCamLiveDataView().getValue();
                    if (item != null) {
                        View loadingView = holder.pbLoading;
                        // The visible loading indicator acts as a busy flag, so repeated taps
                        // while a request is running start no second request.
                        if (loadingView.getVisibility() != View.VISIBLE) {
                            ViewUtils.setVisible(loadingView);
                            MapViewModel viewModel = dialog.getViewModel();
                            DeleteResultHandler callback = new DeleteResultHandler(dialog, holder);
                            // Mark the alert document inactive and stamp the update time
                            DocumentReference alertSource = FirebaseFirestore.getInstance().collection(ExtraKeys.Map.K_ALERTS).document(item.getAlert().getDocId());
                            Pair activePair = new Pair("active", Boolean.FALSE);
                            Long timeUpdate = System.currentTimeMillis();
                            // Only the two listed fields are written, so all other fields of the
                            // alert document keep their values.
                            Task task = alertSource.update(MapsKt.mapOf(activePair, new Pair("time_update", timeUpdate)));
                            // On success the result passes through a ScreenCallback wrapping the
                            // handler, view model and item, while failures go straight to the
                            // handler.
                            ScreenCallback successHandler = new ScreenCallback(callback, viewModel, item, 5);
                            task.addOnSuccessListener(new CallbackDispatcher(successHandler, 12))
                                .addOnFailureListener(new CallbackDispatcher(callback, 13));
                        }
                    }
                    return;
                }
            case 1:
                {
                    TrafficClusterItem item = (TrafficClusterItem) dialog.getViewModel().getLiveCamLiveDataView().getValue();
                    if (item != null) {
                        View loadingView = holder.pbLoading;
                        if (loadingView.getVisibility() != View.VISIBLE) {
                            ViewUtils.setVisible(loadingView);
                            // The handler's first argument is 1 here and 2 in the default branch,
                            // matching the mode that created it.
                            dialog.getViewModel().updateAlert(item, true, (Function2) new DeleteResultHandler(1, holder, dialog));
                        }
                    }
                    return;
                }
            default:
                {
                    TrafficClusterItem item = (TrafficClusterItem) dialog.getViewModel().getLiveCamLiveDataView().getValue();
                    if (item != null) {
                        View loadingView = holder.pbLoading;
                        if (loadingView.getVisibility() != View.VISIBLE) {
                            ViewUtils.setVisible(loadingView);
                            // Any mode other than 0 or 1 lands here, including negative values.
                            dialog.getViewModel().updateAlert(item, false, (Function2) new DeleteResultHandler(2, holder, dialog));
                        }
                    }
                    return;
                }
        }
    }
}
