package app.map;

import app.callback.CallbackDispatcher;
import app.store.AlertSource;
import app.store.DataSnapshot;
import collections.CollectionMaps;
import core.Pair2;
import core.Unit;
import lambdas.ArcCallback;
import lambdas.Function2;

import com.google.android.gms.tasks.Task;

/**
 * Casts one like or dislike vote against the alert, based on the counts in the given snapshot.
 */
public final class LikeVoteHandler implements ArcCallback {
    public final MapViewModel viewModel;
    public final boolean isLike;
    public final AlertSource client;
    public final Function2 callback;

    public LikeVoteHandler(MapViewModel viewModel, boolean bl, AlertSource alertSource, Function2 function2) {
        this.viewModel = viewModel;
        this.isLike = bl;
        this.client = alertSource;
        this.callback = function2;
    }

    @Override
    public final Object invoke(Object object) {
        DataSnapshot dataSnapshot = (DataSnapshot) object;
        Long l2 = dataSnapshot.getLong("disLike");
        // A missing count is read as 0; the long value is narrowed to int.
        int n2 = l2 != null ? (int) l2.longValue() : 0;
        Long l3 = dataSnapshot.getLong("like");
        int n3 = l3 != null ? (int) l3.longValue() : 0;
        MapViewModel mapViewModel = this.viewModel;
        mapViewModel.showRouteSegment(dataSnapshot, null, null);
        AlertSource alertSource = this.client;
        Function2 function2 = this.callback;
        if (this.isLike) {
            // The new count is the snapshot value plus one, so like 4 is written as 5, with
            // time_update set to now.
            Task task = alertSource.update(CollectionMaps.mapOf(new Pair2("like", n3 + 1), new Pair2("time_update", System.currentTimeMillis())));
            // The trailing 0 or 1 tells the success and failure handlers which counter was
            // changed.
            Task task2 = task.addOnSuccessListener(new CallbackDispatcher(new VoteSuccessListener(function2, mapViewModel, dataSnapshot, n3, 0), 8));
            task2.addOnFailureListener(new InterstitialAdManager(function2, 0));
        } else {
            Task task = alertSource.update(CollectionMaps.mapOf(new Pair2("disLike", n2 + 1), new Pair2("time_update", System.currentTimeMillis())));
            Task task2 = task.addOnSuccessListener(new CallbackDispatcher(new VoteSuccessListener(function2, mapViewModel, dataSnapshot, n2, 1), 9));
            task2.addOnFailureListener(new InterstitialAdManager(function2, 1));
        }
        return Unit.INSTANCE;
    }
}
