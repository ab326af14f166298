/*
 * Receives an upload's outcome: the created comment, a block, or an error text.
 */
package mobi.quarador.music.comment;

import io.swagger.client.feed.model.FeedComment;

public interface CommentUploadCallback {
    void onUploaded(FeedComment comment);

    void onBlocked();

    void onError(String msg);
}
