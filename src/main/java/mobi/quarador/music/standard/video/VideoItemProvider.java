package mobi.quarador.music.standard.video;

/**
 * An adapter whose rows may carry a video. VideoRecyclerView asks it for the item at each visible
 * position; null means the row has no video.
 */
public interface VideoItemProvider {
    VideoSource getVideoItem(int position);
}
