/*
 * Event holding one EventType action, with the same shape as ActionEvent.
 */
package mobi.quarador.music.standard.event;

public final class EventAction {

    public EventType action;

    public EventAction(EventType action) {
        this.action = EventType.none;
        this.action = action;
    }
}
