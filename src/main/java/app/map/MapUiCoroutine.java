/*
 * Coroutine body that moves to the main thread and runs MapActivityTask with code 2 on the
 * activity, finishing at once without suspending.
 */
package app.map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import com.valledex.speedmeter.ui.component.newhome.map.MapActivity;

public final class MapUiCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MapActivity activity;

    public MapUiCoroutine(MapActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MapUiCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create builds a fresh instance bound to the given continuation, and its body then runs
        // directly; the scope argument is only cast.
        MapUiCoroutine coroutine = (MapUiCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        MapActivity activity = this.activity;
        // runOnUiThread runs the task at once if already on the main thread and posts it
        // otherwise, so the coroutine's dispatcher thread does not matter.
        activity.runOnUiThread(new MapActivityTask(activity, 2));
        return Unit.INSTANCE;
    }
}
