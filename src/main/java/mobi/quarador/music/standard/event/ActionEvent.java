/*
 * Event object carrying one EventType action, supplied at construction.
 */
package mobi.quarador.music.standard.event;

public final class ActionEvent{

    public EventType action;

    public ActionEvent(EventType action) {
        this.action = EventType.none;
        this.action = action;
    }
}
