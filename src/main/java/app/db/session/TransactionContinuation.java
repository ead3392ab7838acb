/*
 * Resumption frame for VoteSuccessListener.transaction, keeping the readOnly flag, session and
 * database across suspension.
 */
package app.db.session;

import coroutines.jvm.ContinuationImpl;

public final class TransactionContinuation extends ContinuationImpl {

    public Object result;
    public int label;

    public VoteSuccessListener database;
    public boolean readOnly;
    public Session session;

    public final VoteSuccessListener owner;

    public TransactionContinuation(VoteSuccessListener database, ContinuationImpl continuation) {
        super(continuation);
        this.owner = database;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 1 << 31;
        // Passes false here whatever the readOnly field holds, after flagging label with bit 31.
        return owner.transaction(false, this);
    }
}
