package app.map;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;

/**
 * Casts one like or dislike vote against the alert, based on the counts in the given snapshot.
 */
public final class LikeVoteHandler implements Function1<Object, Object> {
    public final MapViewModel viewModel;
    public final boolean isLike;
    public final DocumentReference client;
    public final Function2 callback;

    public LikeVoteHandler(MapViewModel viewModel, boolean bl, DocumentReference alertSource, Function2 function2) {
        this.viewModel = viewModel;
        this.isLike = bl;
        this.client = alertSource;
        this.callback = function2;
    }

    @Override
    public final Object invoke(Object object) {
        DocumentSnapshot dataSnapshot = (DocumentSnapshot) object;
        Long l2 = dataSnapshot.getLong("disLike");
        // A missing count is read as 0; the long value is narrowed to int.
        int n2 = l2 != null ? (int) l2.longValue() : 0;
        Long l3 = dataSnapshot.getLong("like");
        int n3 = l3 != null ? (int) l3.longValue() : 0;
        MapViewModel mapViewModel = this.viewModel;
        mapViewModel.showRouteSegment(dataSnapshot, null, null);
        DocumentReference alertSource = this.client;
        Function2 function2 = this.callback;
        if (this.isLike) {
            // The stored count is incremented by one on the server, with
            // time_update set to now.
            Map<String, Object> fields = new HashMap<>();
            fields.put("like", FieldValue.increment(1));
            fields.put("time_update", System.currentTimeMillis());
            Task task = alertSource.update(fields);
            // The trailing 0 or 1 tells the success and failure handlers which counter was
            // changed.
            Task task2 = task.addOnSuccessListener(new DurationSpanFormatter(function2, mapViewModel, dataSnapshot, n3, 0)::invoke);
            task2.addOnFailureListener(new FailureCallback(function2, 0));
        } else {
            Map<String, Object> fields = new HashMap<>();
            fields.put("disLike", FieldValue.increment(1));
            fields.put("time_update", System.currentTimeMillis());
            Task task = alertSource.update(fields);
            Task task2 = task.addOnSuccessListener(new DurationSpanFormatter(function2, mapViewModel, dataSnapshot, n2, 1)::invoke);
            task2.addOnFailureListener(new FailureCallback(function2, 1));
        }
        return Unit.INSTANCE;
    }
}
