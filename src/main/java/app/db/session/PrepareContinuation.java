/*
 * Resumption frame for VoteSuccessListener.prepare, holding session, statement and an int state
 * alongside the usual result and label.
 */
package app.db.session;

import coroutines.jvm.ContinuationImpl;

public final class PrepareContinuation extends ContinuationImpl {

    public Object result;
    public int label;

    public Object session;
    public Object statement;
    public int state;

    public final VoteSuccessListener owner;

    public PrepareContinuation(VoteSuccessListener database, ContinuationImpl continuation) {
        super(continuation);
        this.owner = database;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks label with bit 31, then calls prepare again with both leading arguments null and
        // this frame last.
        this.label |= 1 << 31;
        return owner.prepare(null, null, this);
    }
}
