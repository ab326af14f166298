/*
 * Event carrying an EventType action plus public timestamp, track and feedHolder fields. These
 * stay 0 or null until a sender assigns them.
 */
package mobi.quarador.music.standard.event;

import mobi.quarador.music.standard.mainView.viewHolder.FanFeedHolder;
import mobi.quarador.music.standard.model.SuperStarBean;

public final class FanFeedEvent {

    public EventType action;
    public long timestamp;
    public SuperStarBean track;
    public FanFeedHolder feedHolder;

    public FanFeedEvent(EventType action) {
        this.action = EventType.none;
        this.action = action;
    }
}
