/*
 * Saves the locals of VoteSuccessListener.execute across a suspension so the call can pick up
 * where it stopped.
 */
package app.db.session;

import androidx.room.Y_2;
import coroutines.jvm.ContinuationImpl;

public final class ExecuteContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final VoteSuccessListener owner;
    public Y_2 queryInfo;
    public VoteSuccessListener database;
    public Session session;

    public ExecuteContinuation(VoteSuccessListener database, ContinuationImpl continuation) {
        super(continuation);
        this.owner = database;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Bit 31 of label is set before execute is re-entered, with null in place of its first
        // argument and this frame as the continuation.
        this.label |= 1 << 31;
        return owner.execute(null, this);
    }
}
