/*
 * Deferred search start: reads the fields set just before posting, takes everything after the '@'
 * at atPosition as the query, and stores the started MentionPopupTask in owner.fetchTask for
 * cancelFetch.
 */
package mobi.quarador.music.standard.util.fan2fan;

import android.app.Activity;
import android.widget.EditText;

final class MentionSearchTask implements Runnable {
  String fullText;
  String fetchMode;
  int limit;
  int atPosition;
  private EditText input;
  private Activity activity;
  final F2FComposer owner;

  MentionSearchTask(F2FComposer owner, Activity activity, EditText input) {
    this.owner = owner;
    this.activity = activity;
    this.input = input;
  }

  @Override
  public final void run() {
    // With "hi @an" and atPosition 3 the query is "an"; text after it up to the end is included.
    String queryText = fullText.substring(atPosition + 1, fullText.length());
    owner.fetchTask = new MentionPopupTask(activity, input, atPosition, limit).execute(fetchMode,
        queryText);
  }
}
