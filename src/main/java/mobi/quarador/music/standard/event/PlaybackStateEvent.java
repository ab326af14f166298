/*
 * Event carrying one boolean enabled value set by its constructor.
 */
package mobi.quarador.music.standard.event;

public final class PlaybackStateEvent {

    public boolean enabled;

    public PlaybackStateEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
