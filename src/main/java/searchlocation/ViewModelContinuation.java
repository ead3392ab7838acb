/*
 * Holds the suspension state for the view model's runAfterDelay call: a callback, the resumed
 * result and a label. On resume it sets the label's sign bit, which Kotlin's state machines use to
 * mark a resumed call. It then re-enters runAfterDelay with 0L and nulls, passing itself as the
 * continuation.
 */
package searchlocation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class ViewModelContinuation extends ContinuationImpl {
    public Function0 callback;
    public Object result;
    public int label;
    public final SearchLocationViewModel viewModel;

    public ViewModelContinuation(SearchLocationViewModel searchLocationViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = searchLocationViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.runAfterDelay(0L, null, null, this);
    }
}
