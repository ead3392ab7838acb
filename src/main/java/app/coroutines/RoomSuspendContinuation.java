/*
 * Carries the resume state of a suspending call: a K_2 reference, an ArcCallback, two flags, the
 * last resumed value and a label. When resumed, invokeSuspend records the value and passes this
 * same object back into ProxyFactory.runSuspending.
 */
package app.coroutines;

import androidx.room.K_2;

import coroutinebase.ContinuationImpl;
import coroutinecore.Continuation2;
import dbsupport.ProxyFactory;
import functions.ArcCallback;

public final class RoomSuspendContinuation extends ContinuationImpl {
    public K_2 database;
    public ArcCallback flow;
    public boolean started;
    public boolean completed;
    public Object result;
    public int label;

    public RoomSuspendContinuation(Continuation2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in the sign bit flags the object while leaving the lower bits of label unchanged;
        // for example, label 2 becomes Integer.MIN_VALUE + 2.
        this.label |= Integer.MIN_VALUE;
        return ProxyFactory.runSuspending(this, null, null, false, false);
    }
}
