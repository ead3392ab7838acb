/*
 * Coroutine body that sets the view model's map-ready flag and then always runs the given
 * callback. create rebuilds the instance around a new completion, and invoke runs the body right
 * away with Unit.
 */
package app.track;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class MapReadyCoroutineAlt extends SuspendLambda implements Function2<Object, Object, Object> {

	public final TrackRecordViewModel owner;

	public final Function0 callback;

	public MapReadyCoroutineAlt (TrackRecordViewModel owner, Function0 callback, Continuation continuation) {
		super(2, continuation);
		this.owner = owner;
		this.callback = callback;
		}

	@Override
	public final Continuation create(Object value, Continuation completion) {
		return new MapReadyCoroutineAlt(owner, callback, completion);
		}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return ((MapReadyCoroutineAlt) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
		}

	@Override
	public final Object invokeSuspend(Object obj) {
		kotlin.ResultKt.throwOnFailure(obj);
		this.owner.setMapReady(true);
		// No null check here, so a null callback throws NullPointerException after the flag is
		// already set.
		this.callback.invoke();
		return Unit.INSTANCE;
		}
	}
