/*
 * Publishes the chosen search type together with its icon, then refreshes the history list for
 * that type. invokeSuspend maps the type to a drawable id and posts the (type, id) Pair to the
 * view model's selectedSearchType LiveData. It then launches a SortSearchHistoryCoroutine for the
 * same type in the view model's scope. The coroutine never suspends, so it finishes without
 * waiting for the sort.
 */
package searchlocation;

import androidx.lifecycle.ViewModelKt;

import com.valledex.speedmeter.data.model.SearchType;

import kotlin.Pair;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SearchTypeIconCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SearchType searchType;
    public final SearchLocationViewModel viewModel;

    public SearchTypeIconCoroutine(SearchType searchType, SearchLocationViewModel searchLocationViewModel, Continuation continuation) {
        super(2, continuation);
        this.searchType = searchType;
        this.viewModel = searchLocationViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SearchTypeIconCoroutine(this.searchType, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SearchTypeIconCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        SearchType searchType = this.searchType;
        // Icon drawable shown for the selected search type
        int iconRes;
        // Destination and LiveCams each get their own icon. Every other SearchType value shares
        // the default one.
        switch (searchType) {
            case Destination:
                iconRes = 2131231302;
                break;
            case LiveCams:
                iconRes = 2131231303;
                break;
            default:
                iconRes = 2131231325;
                break;
        }
        // postValue delivers the pair on the main thread later. If several posts happen before
        // delivery, observers see only the last one.
        this.viewModel.getSelectedSearchType().postValue(new Pair(searchType, Integer.valueOf(iconRes)));
        // The re-sort starts only after the pair above is set, and runs on the IO dispatcher rather
        // than in this coroutine.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this.viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new SortSearchHistoryCoroutine(this.searchType, this.viewModel, null));
        return Unit.INSTANCE;
    }
}
