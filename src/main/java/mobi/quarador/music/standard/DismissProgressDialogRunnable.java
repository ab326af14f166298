/*
 * Dismisses MainActivity's progressDialog when it is showing and nulls the field, so
 * ShowProgressDialogRunnable, which builds a dialog only when the field is null, can create a new
 * one.
 */
package mobi.quarador.music.standard;

final class DismissProgressDialogRunnable implements Runnable {
    private final MainActivity activity;

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }

    DismissProgressDialogRunnable(MainActivity activity) {
        this.activity = activity;
    }
}
