/*
 * Event pairing a boolean flag with an int count, given to the constructor in that order.
 */
package mobi.quarador.music.standard.event;

public final class FlagIntEvent {

    public boolean flag;
    public int count;

    public FlagIntEvent(boolean flag, int count) {
        this.flag = flag;
        this.count = count;
    }
}
