/*
 * Runnable that checks a playback state event when run and opens the settings activity's login
 * page only if that event is not enabled.
 */
package mobi.quarador.music.standard;

import mobi.quarador.music.standard.event.PlaybackStateEvent;

final class LoginPageTask implements Runnable {

    private final PlaybackStateEvent task;
    private final SettingsActivity activity;

    LoginPageTask(SettingsActivity activity, PlaybackStateEvent task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        SettingsActivity settings = activity;
        if (!task.enabled) {
            settings.openLoginPage();
        }
    }

}
