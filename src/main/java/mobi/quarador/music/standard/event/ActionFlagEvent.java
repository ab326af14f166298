/*
 * Event carrying an EventType action fixed at construction, plus a separately assigned boolean
 * flag.
 */
package mobi.quarador.music.standard.event;

public final class ActionFlagEvent {

    public EventType action;
    public boolean flag;

    public ActionFlagEvent(EventType action) {
        this.action = EventType.none;
        this.action = action;
    }
}
