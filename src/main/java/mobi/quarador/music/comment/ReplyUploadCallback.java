/*
 * Callback for a reply upload: created reply, failure message, or block.
 */
package mobi.quarador.music.comment;

import io.swagger.client.feed.model.FeedReply;

public interface ReplyUploadCallback {

    void onSuccess(FeedReply reply);

    void onFailure(String errorMsg);

    void onBlocked();
}
