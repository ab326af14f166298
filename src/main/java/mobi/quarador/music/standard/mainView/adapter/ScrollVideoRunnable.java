/*
 * Stateless runnable that posts a scrollVideo ActionEvent on the default EventBus.
 * DeleteFeedPostCallback schedules this shared instance 1500 ms after removing a post.
 */
package mobi.quarador.music.standard.mainView.adapter;

import mobi.quarador.music.standard.event.ActionEvent;
import mobi.quarador.music.standard.event.EventType;

import org.greenrobot.eventbus.EventBus;

final class ScrollVideoRunnable implements Runnable {
    static final Runnable instance = new ScrollVideoRunnable();

    private ScrollVideoRunnable() {
    }

    @Override
    public final void run() {
        EventBus.getDefault().post(new ActionEvent(EventType.scrollVideo));
    }
}
