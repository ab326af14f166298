/*
 * Two song kinds, SONG_TYPE_ID and SONG_TYPE_URI, carrying no other data.
 */
package mobi.quarador.music.aggregate.playlist2;

public enum SongType {
    SONG_TYPE_ID,
    SONG_TYPE_URI;
}
