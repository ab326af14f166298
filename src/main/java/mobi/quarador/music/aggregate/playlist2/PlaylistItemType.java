/*
 * Seven kinds of playlist entry stored in PlaylistItem's type field.
 */
package mobi.quarador.music.aggregate.playlist2;

public enum PlaylistItemType {
    TYPE_ID,TYPE_MY_MUSIC, TYPE_SOUNDCLOUD_LINK, TYPE_IN_STREAM, TYPE_MYMUSIC_TO_ALBUM, TYPE_NO_DEFINE, TYPE_FROM_REWARD;
}
