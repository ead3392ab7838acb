/*
 * Carries the static searchPlaces suspend call across suspension. It saves the view model, query,
 * block and a partial result, plus the resumed result and the label. Resuming stores the result
 * and sets the label's sign bit to mark a resumed call. It then re-enters searchPlaces with null
 * arguments and this continuation.
 */
package searchlocation;

import java.io.Serializable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

public final class ViewModelGeocodeContinuation extends ContinuationImpl {
    public SearchLocationViewModel savedViewModel;
    public String query;
    public Function2 block;
    public Serializable partialResult;
    public Object result;
    public int label;
    public final SearchLocationViewModel viewModel;

    public ViewModelGeocodeContinuation(SearchLocationViewModel searchLocationViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = searchLocationViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SearchLocationViewModel.searchPlaces(this.viewModel, null, null, this);
    }
}
