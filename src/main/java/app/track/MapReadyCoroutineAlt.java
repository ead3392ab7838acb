package app.track;

import continuation.Continuation;
import coroutine.SuspendLambda;
import functions.Action;
import functions.Function2;
import runtime.Unit;
import scope.CoroutineScope;

/**
 * Same body as MapReadyCoroutine: sets owner.mapReady, then invokes the callback once.
 */
public final class MapReadyCoroutineAlt extends SuspendLambda implements Function2 {

	public final TrackFragment owner;

	public final Action callback;

	public MapReadyCoroutineAlt (TrackFragment owner, Action callback, Continuation continuation) {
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
		// create passes owner and callback to a new instance bound to the given continuation.
		return ((MapReadyCoroutineAlt) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
		}

	@Override
	public final Object invokeSuspend(Object obj) {
		com.bumptech.glide.c_2.F(obj);
		// The callback runs only after mapReady is true.
		this.owner.mapReady = true;
		this.callback.invoke();
		return Unit.INSTANCE;
		}
	}
