/*
 * Event with a public boolean enabled, which stays false until assigned.
 */
package mobi.quarador.music.standard.event;

public final class ToggleEvent {

    public boolean enabled;
}
