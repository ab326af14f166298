/*
 * A read-only description of a video: its title, duration and URL.
 */
package mobi.quarador.music.standard.video;

public interface VideoSource {
    String getTitle();
    long getDuration();
    String getUrl();
}
