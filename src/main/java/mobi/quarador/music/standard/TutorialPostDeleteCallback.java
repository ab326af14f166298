/*
 * Deletes the tutorial post once the user confirms. It shows a blocking progress dialog and hands
 * the dialog and the post id to TutorialDeletePostTask.
 */
package mobi.quarador.music.standard;

import android.app.ProgressDialog;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.util.Callback;

final class TutorialPostDeleteCallback implements Callback {
    private final TutorialActivity activity;

    TutorialPostDeleteCallback(TutorialActivity tutorialActivity) {
        this.activity = tutorialActivity;
    }

    @Override
    public final void onConfirmed() {
        TutorialActivity activity = this.activity;
        // A missing post, or an id of 0 or less, returns without showing anything.
        if (activity.post != null) {
            long postId = activity.post.getPostId();
            if (postId <= 0L) {
                return;
            }
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage(activity.getString(R.string.feed_delete_confirm));
            dialog.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss it while the delete task runs.
            dialog.setCancelable(false);
            dialog.show();
            // The id travels as a string, the task's parameter type.
            new TutorialDeletePostTask(activity, dialog).execute(new String[]{String.valueOf(postId)});
        }
    }
}
