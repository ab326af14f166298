/*
 * Runnable that posts a forcePlayVideo ActionEvent on the default EventBus each time it runs. The
 * event carries only its type.
 */
package mobi.quarador.music.standard.mainView.adapter;

import mobi.quarador.music.standard.event.ActionEvent;
import mobi.quarador.music.standard.event.EventType;

import org.greenrobot.eventbus.EventBus;

final class ForcePlayRunnable implements Runnable {
    private final long id;

    ForcePlayRunnable(long id) {
        this.id = id;
    }

    @Override
    public final void run() {
        EventBus.getDefault().post(new ActionEvent(EventType.forcePlayVideo));
    }
}
