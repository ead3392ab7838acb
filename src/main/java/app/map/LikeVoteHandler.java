/*
 * Handles a snapshot of an alert document by reading its like and dislike counts, passing it to
 * the view model, and then adding one vote to the matching field. The write reports to callback
 * through DurationSpanFormatter on success and FailureCallback on failure, with index 0 for likes
 * and 1 for dislikes.
 */
package app.map;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;

public final class LikeVoteHandler implements Function1<Object, Object> {
    public final MapViewModel viewModel;
    public final boolean isLike;
    public final DocumentReference alert;
    public final Function2 callback;

    public LikeVoteHandler(MapViewModel viewModel, boolean isLike, DocumentReference alert, Function2 callback) {
        this.viewModel = viewModel;
        this.isLike = isLike;
        this.alert = alert;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object object) {
        DocumentSnapshot snapshot = (DocumentSnapshot) object;
        Long storedDislikes = snapshot.getLong("disLike");
        // A missing field counts as 0; the long is cast to int, so values beyond the int range
        // wrap.
        int dislikes = storedDislikes != null ? (int) storedDislikes.longValue() : 0;
        Long storedLikes = snapshot.getLong("like");
        int likes = storedLikes != null ? (int) storedLikes.longValue() : 0;
        // showRouteSegment gets the snapshot before the update is sent, so it works with the
        // values read before this vote.
        viewModel.showRouteSegment(snapshot, null, null);
        if (this.isLike) {
            // The stored count is incremented by one on the server, with time_update set to now.
            Map<String, Object> fields = new HashMap<>();
            fields.put("like", FieldValue.increment(1));
            fields.put("time_update", System.currentTimeMillis());
            alert.update(fields)
                    .addOnSuccessListener(new DurationSpanFormatter(callback, viewModel, snapshot, likes, 0)::invoke)
                    .addOnFailureListener(new FailureCallback(callback, 0));
        } else {
            // Mirrors the like path on the disLike field, passing the pre-update dislike count and
            // index 1 to the success handler.
            Map<String, Object> fields = new HashMap<>();
            fields.put("disLike", FieldValue.increment(1));
            fields.put("time_update", System.currentTimeMillis());
            alert.update(fields)
                    .addOnSuccessListener(new DurationSpanFormatter(callback, viewModel, snapshot, dislikes, 1)::invoke)
                    .addOnFailureListener(new FailureCallback(callback, 1));
        }
        // Returns Unit to satisfy Function1; the write completes later through its listeners.
        return Unit.INSTANCE;
    }
}
