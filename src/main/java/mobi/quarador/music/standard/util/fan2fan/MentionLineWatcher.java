package mobi.quarador.music.standard.util.fan2fan;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import mobi.quarador.music.standard.util.LineUtils;

/**
 * Watches the mention composer. It caps the line count and schedules MentionSearchTask for the
 * text after the last '@'.
 */
final class MentionLineWatcher implements TextWatcher {
    final F2FComposer composer;
    final int maxLines;
    final EditText editText;
    final MentionSearchTask task;
    final Handler handler;
    int afterSelection;
    int beforeSelection;
    MentionLineWatcher(final F2FComposer composer, final EditText editText, final int maxLines, final Handler handler, final MentionSearchTask task) {
        this.composer = composer;
        this.editText = editText;
        this.maxLines = maxLines;
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // The cursor before the edit is paired with the one after it in afterTextChanged.
        this.beforeSelection = this.editText.getSelectionStart();
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        new StringBuilder().append("onTextChanged - CharSequence = ").append(s);
        // Once line separators exceed maxLines, a newly typed separator is removed, and any other
        // input is cut from findLineEnd to the end. The delete edits the text again, which runs
        // this watcher again.
        if (LineUtils.countLineSeparators(s) > this.maxLines) {
            final int end = LineUtils.findLineEnd(s.toString());
            if (end != -1) {
                final int cursor = start + count;
                if (s.subSequence(start, cursor).toString().equals(System.getProperty("line.separator"))) {
                    this.editText.getText().delete(start, cursor);
                } else {
                    this.editText.getText().delete(end, s.length());
                }
            }
        }
        if (MentionPopupTask.popup != null) {
            MentionPopupTask.popup.dismiss();
        }
        this.afterSelection = this.editText.getSelectionStart();
        final String newStr = s.toString();
        // 64 is the char code of '@'.
        final int flag = newStr.lastIndexOf(64);
        new StringBuilder().append("stopQueryFlag = ").append(F2FComposer.suppressWatcher);
        if (flag != this.composer.mentionBegin) {
            F2FComposer.suppressWatcher = true;
        }
        // A '@' typed at the end of the text re-enables the search.
        if ("@".equals(s.toString().substring(start))) {
            F2FComposer.suppressWatcher = false;
        }
        if (-1 != flag) {
            final String lastString = newStr.substring(flag + 1, newStr.length());
            // A space right after '@' ends the mention search.
            if (!" ".equals(lastString)) {
                this.composer.cancelFetch();
                this.handler.removeCallbacks(this.task);
                this.task.fullText = newStr;
                this.task.limit = this.afterSelection;
                this.task.atPosition = flag;
                // Example: "hi @ab" has "@ab", length 3, so it is fetched locally. "@abc", length
                // 4, goes to the server.
                final String diff = newStr.substring(flag).length() > 3 ? "fetchByServer" : "fetchByLocal";
                this.task.fetchMode = diff;
                if (!F2FComposer.suppressWatcher) {
                    // Runs at once when the '@' was just typed or the query is short. Otherwise it
                    // waits 1000 ms. The removeCallbacks above drops the pending run, so only the
                    // last keystroke fires.
                    if (flag == start || newStr.substring(flag).length() <= 3) {
                        this.handler.post(this.task);
                    } else {
                        this.handler.postDelayed(this.task, 1000L);
                    }
                }
                this.composer.mentionBegin = flag;
            } else {
                F2FComposer.suppressWatcher = true;
            }
        } else {
            this.composer.cancelFetch();
            this.handler.removeCallbacks(this.task);
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {
        final String newStr = s.toString();
        this.composer.shiftMentions(this.beforeSelection, this.afterSelection);
        if (TextUtils.isEmpty(newStr)) {
            this.composer.cancelFetch();
        }
        if (MentionPopupTask.popup != null) {
            MentionPopupTask.popup.dismiss();
        }
    }
}
