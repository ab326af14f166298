/*
 * Event reporting a single boolean enabled value given at construction.
 */
package mobi.quarador.music.standard.event;

public final class LoginStateEvent {

    public boolean enabled;

    public LoginStateEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
