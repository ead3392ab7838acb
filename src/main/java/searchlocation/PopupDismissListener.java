/*
 * Runs when the search-type popup closes. It detaches the SearchTypeObserver from the view model's
 * selected-search-type LiveData, so the observer stops getting changes, and turns the screen's
 * back button by a further half turn.
 */
package searchlocation;

import android.view.View;
import android.widget.PopupWindow;

import com.valledex.speedmeter.ui.component.searchlocation.SearchLocationActivity;

import app.ui.binding.SearchScreenBinding;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final SearchLocationActivity activity;
    public final SearchTypeObserver observer;

    public PopupDismissListener(SearchLocationActivity searchLocationActivity, SearchTypeObserver searchTypeObserver) {
        this.activity = searchLocationActivity;
        this.observer = searchTypeObserver;
    }

    @Override
    public final void onDismiss() {
        int i = SearchLocationActivity.REQUEST_CODE;
        SearchLocationActivity searchLocationActivity = this.activity;
        SearchTypeObserver observer = this.observer;
        searchLocationActivity.getViewModel().getSelectedSearchType().removeObserver(observer);
        View view = ((SearchScreenBinding) searchLocationActivity.getBinding()).backButton;
        // Adds 180 degrees to the current angle rather than setting a fixed one. For example, 0
        // becomes 180, and a second dismissal gives 360, which looks the same as 0.
        view.setRotation(view.getRotation() + 180.0f);
    }
}
