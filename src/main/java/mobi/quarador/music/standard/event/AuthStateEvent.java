/*
 * Event carrying one boolean enabled state passed to its constructor.
 */
package mobi.quarador.music.standard.event;

public final class AuthStateEvent {

    public boolean enabled;

    public AuthStateEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
