/*
 * Coroutine body that marks the view model's map as ready and then runs an optional callback.
 * create copies the captured owner and callback into a fresh instance tied to the given
 * completion. invoke builds that instance and runs its body at once.
 */
package app.track;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class MapReadyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

	public final TrackRecordViewModel owner;

	public final Function0 callback;

	public MapReadyCoroutine (TrackRecordViewModel owner, Function0 callback, Continuation continuation) {
		super(2, continuation);
		this.owner = owner;
		this.callback = callback;
		}

	@Override
	public final Continuation create(Object value, Continuation completion) {
		return new MapReadyCoroutine(owner, callback, completion);
		}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((MapReadyCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
		}

	@Override
	public final Object invokeSuspend(Object obj) {
		kotlin.ResultKt.throwOnFailure(obj);
		// The flag is set before the callback runs, so the callback already sees the map as ready.
		this.owner.setMapReady(true);
		// A null callback is allowed here and is simply skipped.
		if (this.callback != null) this.callback.invoke();
		return Unit.INSTANCE;
		}
	}
