/*
 * Carries a post ID, a user ID and a star count, all public and still mutable after construction.
 */
package mobi.quarador.music.standard.event;

public final class ListChangedEvent {
    public long postId;
    public long userId;
    public int starCount;

    public ListChangedEvent(long postId, long userId, int starCount) {
        this.postId = postId;
        this.userId = userId;
        this.starCount = starCount;
    }
}
