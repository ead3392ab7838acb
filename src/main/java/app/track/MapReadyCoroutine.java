package app.track;

import continuation.Continuation;
import coroutine.SuspendLambda;
import functions.Action;
import functions.Function2;
import runtime.Unit;
import scope.CoroutineScope;

/**
 * Coroutine body that marks the owner's map as ready, then runs the callback.
 */
public final class MapReadyCoroutine extends SuspendLambda implements Function2 {

	public final TrackFragment owner;

	public final Action callback;

	public MapReadyCoroutine (TrackFragment owner, Action callback, Continuation continuation) {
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
		// Each call builds a fresh instance through create before running the body.
		return ((MapReadyCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
		}

	@Override
	public final Object invokeSuspend(Object obj) {
		com.bumptech.glide.c_2.F(obj);
		// The flag is set first, so the callback already sees mapReady as true.
		this.owner.mapReady = true;
		this.callback.invoke();
		return Unit.INSTANCE;
		}
	}
