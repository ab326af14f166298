package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import io.swagger.client.feed.model.FeedReply;

/**
 * Click handler for one reply: a click passes that reply to the static
 * CommentReplyAdapter.trackUnboostedPortraitTap.
 */
final class ReplyOpenClickListener implements View.OnClickListener {
    private final FeedReply reply;

    ReplyOpenClickListener(FeedReply reply) {
        this.reply = reply;
    }

    @Override
    public final void onClick(View view) {
        CommentReplyAdapter.trackUnboostedPortraitTap(this.reply);
    }
}
