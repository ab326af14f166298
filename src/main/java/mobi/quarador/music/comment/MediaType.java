/*
 * Enum of four attachment kinds: NONE, PHOTO, EMOJIS and VIDEO.
 */
package mobi.quarador.music.comment;

public enum MediaType {
    NONE,
    PHOTO,
    EMOJIS,
    VIDEO
}
