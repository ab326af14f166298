package mobi.quarador.music.aggregate;

/**
 * Plain mutable holder. Every field is null until assigned.
 */
public final class PlaylistSongInfo {
    public String artist;
    public String name;
    public String id;
    public String imageUrl;
}
