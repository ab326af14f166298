/*
 * Starts a star board search when the keyboard's search or done action, or an Enter key press,
 * arrives with non-empty text. The search activity receives the feed id, the search text and rank
 * data from the loaded user list, and its result comes back under request code 100.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.model.SuperStarBean;

final class SearchActionListener implements TextView.OnEditorActionListener {

    private final StarBoardActivity activity;

    SearchActionListener(StarBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        StarBoardActivity starBoard = activity;
        // A hardware Enter counts only on key down, so the key-up of the same press falls through
        // and returns false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String searchName = starBoard.searchField.getText().toString();
            // Empty text still consumes the action but starts nothing.
            if (!TextUtils.isEmpty(searchName)) {
                InputMethodManager imm = (InputMethodManager) starBoard.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(starBoard.searchField.getWindowToken(), 0);
                }
                Intent intent = new Intent(starBoard, StarBoardSearchActivity.class);
                // Source type 2 sends the id under fanFeedId, any other type under feedId.
                if (starBoard.sourceType == 2) {
                    intent.putExtra("fanFeedId", starBoard.feedId);
                } else {
                    intent.putExtra("feedId", starBoard.feedId);
                }
                intent.putExtra("searchName", searchName);
                int totalRank = starBoard.users.size();
                intent.putExtra("totalRank", totalRank);
                // The first user supplies firstRankStar and firstRankUserId and the last supplies
                // lastRankStar; with no users only totalRank 0 is sent.
                if (totalRank > 0) {
                    SuperStarBean firstRankStar = starBoard.users.get(0);
                    intent.putExtra("firstRankStar", firstRankStar.starCount);
                    intent.putExtra("firstRankUserId", firstRankStar.userId);
                    SuperStarBean lastRankStar = starBoard.users.get(totalRank - 1);
                    intent.putExtra("lastRankStar", lastRankStar.starCount);
                }
                starBoard.startActivityForResult(intent, 100);
                starBoard.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                // Clears the field so returning to the board starts with an empty search.
                starBoard.searchField.setText("");
            }
            return true;
        }
        return false;
    }
}
