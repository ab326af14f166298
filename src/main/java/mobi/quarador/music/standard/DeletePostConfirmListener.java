/*
 * Runs when the user confirms a delete: it checks that a post with a positive id exists, shows a
 * blocking progress dialog and starts NotzzDeleteTask with that id, handing the dialog to the
 * task.
 */
package mobi.quarador.music.standard;

import android.app.ProgressDialog;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.util.Callback;

final class DeletePostConfirmListener implements Callback {
    private final NotzzSinglePageActivity activity;

    @Override
    public final void onConfirmed() {
        NotzzSinglePageActivity ctx = activity;

        // With no post, or an id of zero or below, there is nothing to delete, so no dialog
        // appears and no task starts.
        if (ctx.post == null) {
            return;
        }
        long currentPostId = ctx.post.getPostId();
        if (currentPostId <= 0) {
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setMessage(ctx.getString(R.string.feed_delete_confirm));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The id goes to the task as text, e.g. post id 123 is passed as "123".
        new NotzzDeleteTask(ctx, progressDialog).execute(String.valueOf(currentPostId));
    }

    DeletePostConfirmListener(NotzzSinglePageActivity activity) {
        this.activity = activity;
    }
}
