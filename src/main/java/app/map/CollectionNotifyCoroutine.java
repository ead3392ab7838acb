package app.map;

import java.util.ArrayList;

import app.ui.ScreenCallback;
import continuation.Continuation2;
import core.Unit;
import intrinsics.CoroutineSingletons;
import lambdas.Function2;
import scope.CoroutineScope;
import suspending.SuspendBlock;

/**
 * Hands the collected items to the callback once. It never suspends, and it skips the call when
 * there is nothing to report.
 */
public final class CollectionNotifyCoroutine extends SuspendBlock implements Function2 {

    public final ArrayList items;
    public final ScreenCallback callback;

    public CollectionNotifyCoroutine(ArrayList arrayList, ScreenCallback screenCallback, Continuation2 continuation) {
        super(2, continuation);
        this.items = arrayList;
        this.callback = screenCallback;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // A fresh instance shares the same list and callback; only the continuation differs.
        return new CollectionNotifyCoroutine(this.items, this.callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CollectionNotifyCoroutine coroutine = (CollectionNotifyCoroutine) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.F(result);
        // An empty list never reaches the callback, so the callback never sees zero items.
        if (!this.items.isEmpty()) {
            this.callback.invoke(this.items);
        }
        return Unit.INSTANCE;
    }
}
