package app.alertdetail;

import app.ui.binding.AlertDetailBinding;

import collections.CollectionMaps;

import datastore.AlertSource;

import listener.TaskListener;

import map.MapViewModel;

import tuple.Pair2;

import ui.TaskResultHandler;

import app.ui.ViewUtils;

import android.view.View;

import com.valledex.speedmeter.data.model.TrafficClusterItem;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * One listener serves three alert actions, chosen by mode. Mode 0 marks the Firestore alert
 * document inactive directly, mode 1 calls updateAlert with true, and any other value calls it
 * with false.
 */
public final class SpeedClickListener implements View.OnClickListener {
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
                    TrafficClusterItem item = (TrafficClusterItem) dialog.getMapViewModel().selectedCluster.d();
                    // With no selected cluster, the tap does nothing.
                    if (item != null) {
                        View loadingView = holder.loadingView;
                        // A visible loading view means a request is already running, so repeated
                        // taps send no second update.
                        if (loadingView.getVisibility() != View.VISIBLE) {
                            ViewUtils.show(loadingView);
                            MapViewModel viewModel = dialog.getMapViewModel();
                            CallbackDispatcher callback = new CallbackDispatcher(dialog, holder);
                            // Mark the alert document inactive and stamp the update time
                            AlertSource alertSource = FirebaseFirestore.b().a().d(item.getAlert().getDocId());
                            Pair2 activePair = new Pair2("active", Boolean.FALSE);
                            // Wall-clock milliseconds since the epoch, boxed for the field map.
                            Long timeUpdate = System.currentTimeMillis();
                            // Both fields go in a single update call, so active and time_update
                            // change together.
                            Task task = alertSource.update(CollectionMaps.mapOf(activePair, new Pair2("time_update", timeUpdate)));
                            TaskResultHandler successHandler = new TaskResultHandler(callback, viewModel, item, 5);
                            task.addOnSuccessListener(new TaskListener(successHandler, 12))
                                .addOnFailureListener(new TaskListener(callback, 13));
                        }
                    }
                    return;
                }
            case 1:
                {
                    TrafficClusterItem item = (TrafficClusterItem) dialog.getMapViewModel().selectedCluster.d();
                    if (item != null) {
                        View loadingView = holder.loadingView;
                        if (loadingView.getVisibility() != View.VISIBLE) {
                            ViewUtils.show(loadingView);
                            dialog.getMapViewModel().updateAlert(item, true, new CallbackDispatcher(1, holder, dialog));
                        }
                    }
                    return;
                }
            // Any mode other than 0 or 1 ends up here, including negative values.
            default:
                {
                    TrafficClusterItem item = (TrafficClusterItem) dialog.getMapViewModel().selectedCluster.d();
                    if (item != null) {
                        View loadingView = holder.loadingView;
                        if (loadingView.getVisibility() != View.VISIBLE) {
                            ViewUtils.show(loadingView);
                            dialog.getMapViewModel().updateAlert(item, false, new CallbackDispatcher(2, holder, dialog));
                        }
                    }
                    return;
                }
        }
    }
}
