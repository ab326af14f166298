/*
 * Writes the application's hearts string into a captured view; the view must be a TextView, or the
 * cast in run() throws ClassCastException.
 */
package mobi.quarador.music.standard.application;

import android.view.View;
import android.widget.TextView;

final class SetTextRunnable implements Runnable {
    private final SysApplication app;
    private final View view;

    SetTextRunnable(SysApplication sysApplication, View view) {
        this.app = sysApplication;
        this.view = view;
    }

    @Override
    public final void run() {
        ((TextView) view).setText(app.getHeartsString());
    }
}
