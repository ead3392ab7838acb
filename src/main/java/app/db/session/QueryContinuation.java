/*
 * Resumption frame for VoteSuccessListener.runQuery that keeps the SQL text, callback block,
 * session and database while the call is suspended.
 */
package app.db.session;

import coroutines.jvm.ContinuationImpl;
import functions.ArcCallback;

public final class QueryContinuation extends ContinuationImpl {

    public Object result;
    public int label;

    public VoteSuccessListener database;
    public Session session;
    public ArcCallback block;
    public String sql;

    public final VoteSuccessListener owner;

    public QueryContinuation(VoteSuccessListener database, ContinuationImpl continuation) {
        super(continuation);
        this.owner = database;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets bit 31 of label and re-enters runQuery with null for both the query and the block.
        this.label |= 1 << 31;
        return owner.runQuery(null, null, this);
    }
}
