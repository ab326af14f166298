/*
 * Posts a popupBoostWindow event on the default EventBus when run, carrying the post id and the
 * feed holder.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import org.greenrobot.eventbus.EventBus;

import mobi.quarador.music.standard.application.SysApplicationCallback;
import mobi.quarador.music.standard.event.EventType;
import mobi.quarador.music.standard.event.FanFeedEvent;

final class FanFeedPopupCallback implements SysApplicationCallback {
    private final FanFeedHolder holder;
    private final long postId;

    FanFeedPopupCallback(FanFeedHolder holder, long postId) {
        this.holder = holder;
        this.postId = postId;
    }

    @Override
    public final void run() {
        EventBus eventBus = EventBus.getDefault();
        FanFeedEvent event = new FanFeedEvent(EventType.popupBoostWindow);
        // The post id travels in the event's timestamp field, so subscribers to this event type
        // must read it there.
        event.timestamp = postId;
        event.feedHolder = holder;
        eventBus.post(event);
    }
}
