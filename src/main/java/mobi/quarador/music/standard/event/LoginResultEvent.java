/*
 * Event wrapping one SessionResult value passed to its constructor.
 */
package mobi.quarador.music.standard.event;

public final class LoginResultEvent {

    public SessionResult result;

    public LoginResultEvent(SessionResult result) {
        this.result = result;
    }
}
