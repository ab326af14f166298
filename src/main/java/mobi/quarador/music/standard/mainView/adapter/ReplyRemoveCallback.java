/*
 * Removes a reply from the adapter when the delete request succeeds; errors are ignored, so the
 * row stays in the list.
 */
package mobi.quarador.music.standard.mainView.adapter;

import io.swagger.client.fanfeed.model.FanFeedReply;

import mobi.quarador.music.api.ApiCallback2;

class ReplyRemoveCallback implements ApiCallback2 {
    final FanFeedReplyAdapter adapter;
    final FanFeedReply reply;

    ReplyRemoveCallback(FanFeedReplyAdapter adapter, FanFeedReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onSuccess(Object response) {
        adapter.removeReply(reply);
    }

    @Override
    public void onError(Object content) {
    }
}
