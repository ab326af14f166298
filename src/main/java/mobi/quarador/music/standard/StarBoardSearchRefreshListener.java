package mobi.quarador.music.standard;

import android.text.TextUtils;

/**
 * Swipe-to-refresh callback for search. Typed text starts a new search and becomes lastKeyword. An
 * empty box repeats lastKeyword instead.
 */
final class StarBoardSearchRefreshListener implements android.support.v4.widget.aw {
    private final StarBoardSearchActivity activity;

    StarBoardSearchRefreshListener(StarBoardSearchActivity starBoardSearchActivity) {
        this.activity = starBoardSearchActivity;
    }

    @Override
    public final void a() {
        StarBoardSearchActivity activity = this.activity;
        // While a search is loading, or when there is nothing to search, the spinner is only
        // stopped.
        if (!activity.isLoading) {
            String keyword = activity.searchInput.getText().toString();
            if (!TextUtils.isEmpty(keyword)) {
                activity.lastKeyword = keyword;
                activity.clearResults();
                activity.search(activity.searchType, keyword);
                // The box is cleared after the search starts, so the next refresh with an empty
                // box repeats this keyword.
                activity.searchInput.setText("");
                return;
            }
            // Nothing typed: repeat the previous search
            if (!TextUtils.isEmpty(activity.lastKeyword)) {
                activity.clearResults();
                activity.search(activity.searchType, activity.lastKeyword);
                return;
            }
        }
        activity.swipeRefreshLayout.setRefreshing(false);
    }
}
