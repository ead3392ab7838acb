/*
 * Coroutine body that schedules work on the main thread one second later and then returns at once,
 * without suspending. create builds a fresh copy bound to the same view model, and invoke runs
 * that copy's invokeSuspend. invokeSuspend posts an ActivityRunnable with index 2 for the view
 * model to a Handler on the main looper.
 */
package searchlocation;

import android.os.Handler;
import android.os.Looper;

import base.Unit;
import concurrency.CoroutineScope;
import continuations.SuspendLambda;
import coroutines.Continuation;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import tasks.ActivityRunnable;

public final class DelayedPostCoroutine extends SuspendLambda implements Function2 {
    public final SearchLocationViewModel viewModel;

    public DelayedPostCoroutine(SearchLocationViewModel searchLocationViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = searchLocationViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DelayedPostCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DelayedPostCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.F(obj);
        // The delay is 1000 ms. The coroutine completes before the runnable runs, so cancelling
        // the coroutine's scope afterwards does not remove the posted runnable.
        new Handler(Looper.getMainLooper()).postDelayed(new ActivityRunnable(this.viewModel, 2), 1000L);
        return Unit.INSTANCE;
    }
}
