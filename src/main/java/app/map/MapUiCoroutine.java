package app.map;

import continuation.Continuation2;
import intrinsics.CoroutineSingletons;
import core.Unit;
import lambdas.Function2;
import scope.CoroutineScope;
import suspending.SuspendBlock;

import com.valledex.speedmeter.ui.component.newhome.map.MapActivity;

/**
 * This coroutine body never suspends. It posts one runnable to the UI thread and returns Unit.
 */
public final class MapUiCoroutine extends SuspendBlock implements Function2 {

    public final MapActivity activity;

    public MapUiCoroutine(MapActivity activity, Continuation2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new MapUiCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MapUiCoroutine coroutine = (MapUiCoroutine) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is discarded; callers always get Unit.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.F(result);
        MapActivity activity = this.activity;
        // runOnUiThread runs at once on the UI thread, and otherwise queues the runnable there.
        activity.runOnUiThread(new MapRunnable(activity, 2));
        return Unit.INSTANCE;
    }
}
