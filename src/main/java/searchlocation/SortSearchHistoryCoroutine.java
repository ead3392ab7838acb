/*
 * Rebuilds the list shown for a search type from the view model's history items and suggestions.
 * invokeSuspend copies one or both lists and keeps at most the first 15 entries. It sorts them
 * newest first with HistoryNewestFirstComparator and posts the result to the view model's
 * searchTypeState LiveData. SearchTypeIconCoroutine launches it on the IO dispatcher.
 */
package searchlocation;

import android.util.Log;

import com.valledex.speedmeter.data.model.SearchType;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SortSearchHistoryCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SearchType type;
    public final SearchLocationViewModel viewModel;

    public SortSearchHistoryCoroutine(SearchType searchType, SearchLocationViewModel searchLocationViewModel, Continuation continuation) {
        super(2, continuation);
        this.type = searchType;
        this.viewModel = searchLocationViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SortSearchHistoryCoroutine(this.type, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SortSearchHistoryCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Log.e("================----------------", "sortSearchedHistory: type = " + this.type);
        ArrayList arrayList = new ArrayList();
        SearchType searchType = this.type;
        // Pick the history lists by the ordinal of the chosen search type
        int i = searchType.ordinal();
        SearchLocationViewModel searchLocationViewModel = this.viewModel;
        // Ordinal 1 takes history items only and ordinal 2 takes suggestions only. Any other
        // ordinal takes both, with history items first.
        if (i == 1) {
            arrayList.addAll(searchLocationViewModel.getHistoryItems());
        } else if (i == 2) {
            arrayList.addAll(searchLocationViewModel.getSuggestions());
        } else {
            arrayList.addAll(searchLocationViewModel.getHistoryItems());
            arrayList.addAll(searchLocationViewModel.getSuggestions());
        }
        // The cut to 15 happens before sorting, so it keeps the first 15 in list order, not the 15
        // newest. For example, with 10 history items and 10 suggestions, the last 5 suggestions
        // are dropped whatever their timestamps.
        List listTake = CollectionsKt.take(arrayList, 15);
        List mutableList = CollectionsKt.toMutableList((Collection) listTake);
        // Lists of zero or one element skip sorting, since they are already in order.
        if (mutableList.size() > 1) {
            CollectionsKt.sortWith(mutableList, new HistoryNewestFirstComparator());
        }
        // An empty list is still posted, so observers are told to clear their display.
        searchLocationViewModel.getSearchTypeState().postValue(mutableList);
        return Unit.INSTANCE;
    }
}
