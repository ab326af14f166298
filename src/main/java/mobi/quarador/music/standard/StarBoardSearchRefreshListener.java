package mobi.quarador.music.standard;

import android.text.TextUtils;

/**
 * Swipe-to-refresh callback for search. Typed text starts a new search and becomes searchName. An
 * empty box repeats searchName instead.
 */
final class StarBoardSearchRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    private final StarBoardSearchActivity activity;

    StarBoardSearchRefreshListener(StarBoardSearchActivity starBoardSearchActivity) {
        this.activity = starBoardSearchActivity;
    }

    @Override
    public final void onRefresh() {
        StarBoardSearchActivity activity = this.activity;
        // While a search is loading, or when there is nothing to search, the spinner is only
        // stopped.
        if (!activity.loading) {
            String keyword = activity.searchField.getText().toString();
            if (!TextUtils.isEmpty(keyword)) {
                activity.searchName = keyword;
                activity.hideKeyboard();
                activity.searchUsers(activity.feedId, keyword);
                // The box is cleared after the search starts, so the next refresh with an empty
                // box repeats this keyword.
                activity.searchField.setText("");
                return;
            }
            // Nothing typed: repeat the previous search
            if (!TextUtils.isEmpty(activity.searchName)) {
                activity.hideKeyboard();
                activity.searchUsers(activity.feedId, activity.searchName);
                return;
            }
        }
        activity.swipeLayout.setRefreshing(false);
    }
}
