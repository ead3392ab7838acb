/*
 * Coroutine body that passes a list to a ScreenCallback, skipping the call when the list is empty;
 * it completes in one step without suspending.
 */
package app.map;

import java.util.ArrayList;

import app.ui.ScreenCallback;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CollectionNotifyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ArrayList items;
    public final ScreenCallback callback;

    public CollectionNotifyCoroutine(ArrayList arrayList, ScreenCallback screenCallback, Continuation continuation) {
        super(2, continuation);
        this.items = arrayList;
        this.callback = screenCallback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CollectionNotifyCoroutine(this.items, this.callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a new instance through create with the caller's continuation, runs
        // its body at once and returns Unit.
        CollectionNotifyCoroutine coroutine = (CollectionNotifyCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result carries a failure, before the list is touched.
        ResultKt.throwOnFailure(result);
        // An empty list means no callback at all, not a call with an empty list.
        if (!this.items.isEmpty()) {
            this.callback.invoke(this.items);
        }
        return Unit.INSTANCE;
    }
}
