/*
 * Mutable holder of four public string fields, with no behavior of its own.
 */
package mobi.quarador.music.aggregate;

public final class PlaylistSongInfo {
    public String keyId;
    public String title;
    public String content;
    public String type;
}
