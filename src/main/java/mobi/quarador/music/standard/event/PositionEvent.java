/*
 * Event exposing a position that receivers read directly, with the offset kept in a private field.
 */
package mobi.quarador.music.standard.event;

public final class PositionEvent {

    private int offset;
    public int position;

    public PositionEvent(int offset, int position) {
        this.offset = offset;
        this.position = position;
    }
}
