/*
 * Preview kinds that a MusicPlayer can carry in its type field.
 */
package mobi.quarador.music.standard.util;

public enum PreviewType {
  NONE, SPOTIFY_PREVIEW
}
