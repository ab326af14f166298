/*
 * Event with one boolean enabled field, which stays false until set directly.
 */
package mobi.quarador.music.standard.event;

public final class FlagEvent {

    public boolean enabled;
}
