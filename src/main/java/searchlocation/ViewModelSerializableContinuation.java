/*
 * Suspension state for the view model's geocodeAddresses call, keeping the saved view model, the
 * query, the resumed result and the label. On resume it re-enters geocodeAddresses with itself. If
 * that suspends again, the COROUTINE_SUSPENDED marker is passed straight back. Otherwise the
 * returned Serializable is wrapped in a ResultWrapper.
 */
package searchlocation;

import java.io.Serializable;

import base.ResultWrapper;
import continuations.ContinuationImpl;
import intrinsics.CoroutineSingletons;

public final class ViewModelSerializableContinuation extends ContinuationImpl {
    public SearchLocationViewModel savedViewModel;
    public String query;
    public Object result;
    public int label;
    public final SearchLocationViewModel viewModel;

    public ViewModelSerializableContinuation(SearchLocationViewModel searchLocationViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = searchLocationViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Serializable serializableGeocodeAddresses = this.viewModel.geocodeAddresses(null, this);
        return serializableGeocodeAddresses == CoroutineSingletons.COROUTINE_SUSPENDED ? serializableGeocodeAddresses : new ResultWrapper(serializableGeocodeAddresses);
    }
}
