/*
 * Holds the same two fields as FlagIntEvent, but the constructor takes count before flag.
 */
package mobi.quarador.music.standard.event;

public final class IntFlagEvent {

    public int count;
    public boolean flag;

    public IntFlagEvent(int count, boolean flag) {
        this.count = count;
        this.flag = flag;
    }
}
