/*
 * Routes clicks on the search-location screen to one of two actions, using an index fixed at
 * construction. onClick passes the stored activity to a static helper. Index 0 goes to
 * closeScreen, and every other index opens the search-type menu through showSearchTypeMenu.
 */
package searchlocation;

import android.view.View;

import com.valledex.speedmeter.ui.component.searchlocation.SearchLocationActivity;

import app.util.ActivityHelper;

public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Only 0 selects closing. Any other value, including a negative one, falls to the default
     * branch and opens the search-type menu.
     */
    public final int index;
    public final SearchLocationActivity activity;

    /**
     * Finishes through runOnActivity with the index 5 action. The view argument is ignored.
     */
    static void closeScreen(SearchLocationActivity searchLocationActivity, View view) {
        int i = SearchLocationActivity.REQUEST_CODE;
        ActivityHelper.runOnActivity(searchLocationActivity, new SearchLocationLambda(searchLocationActivity, 5));
    }

    static void openSearchTypeMenu(SearchLocationActivity searchLocationActivity, View view) {
        int i = SearchLocationActivity.REQUEST_CODE;
        searchLocationActivity.showSearchTypeMenu();
    }

    public ActivityClickListener(SearchLocationActivity searchLocationActivity, int i) {
        this.index = i;
        this.activity = searchLocationActivity;
    }

    @Override
    public final void onClick(View view) {
        SearchLocationActivity searchLocationActivity = this.activity;
        switch (this.index) {
            case 0:
                closeScreen(searchLocationActivity, view);
                break;
            default:
                openSearchTypeMenu(searchLocationActivity, view);
                break;
        }
    }
}
