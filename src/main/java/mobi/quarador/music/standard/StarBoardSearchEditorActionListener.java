package mobi.quarador.music.standard;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Starts a search from the keyboard's action key or from Enter.
 */
final class StarBoardSearchEditorActionListener implements TextView.OnEditorActionListener {
    private final StarBoardSearchActivity activity;

    StarBoardSearchEditorActionListener(StarBoardSearchActivity starBoardSearchActivity) {
        this.activity = starBoardSearchActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        StarBoardSearchActivity activity = this.activity;
        // Only the search or done action, or a pressed Enter key, starts a search
        if (actionId != 3 && actionId != 6
                && (keyEvent == null || keyEvent.getAction() != 0 || keyEvent.getKeyCode() != 66)) {
            // Returning false leaves unrelated actions to the default handling.
            return false;
        }
        String keyword = activity.searchField.getText().toString();
        // An empty box consumes the action without searching. The swipe refresh would repeat
        // searchName instead.
        if (!TextUtils.isEmpty(keyword)) {
            activity.searchName = keyword;
            activity.hideKeyboard();
            activity.searchUsers(activity.feedId, keyword);
            activity.searchField.setText("");
        }
        // true consumes the action even when nothing was searched.
        return true;
    }
}
