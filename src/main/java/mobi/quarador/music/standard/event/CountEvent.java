/*
 * Event carrying a single integer count supplied when it is constructed.
 */
package mobi.quarador.music.standard.event;

public final class CountEvent {

    public int count;

    public CountEvent(int count) {
        this.count = count;
    }
}
