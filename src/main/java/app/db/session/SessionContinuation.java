/*
 * Resumption frame for MapRunnable.run: stores the resumed result, flags label, and hands itself
 * back to the same handler.
 */
package app.db.session;

import coroutines.jvm.ContinuationImpl;

public final class SessionContinuation extends ContinuationImpl {

    public final MapRunnable handler;
    public Object result;
    public int label;

    public MapRunnable owner;

    public SessionContinuation(MapRunnable handler, ContinuationImpl continuation) {
        super(continuation);
        this.handler = handler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Unlike the database frames, run takes the frame as its only argument.
        this.label |= 1 << 31;
        return handler.run(this);
    }
}
