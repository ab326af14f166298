package mobi.quarador.music.standard.mainView.adapter;

import android.view.View;

import io.swagger.client.feed.model.FeedReply;

/**
 * Only forwards the captured reply to the adapter's admin-portrait tracking. It changes no view
 * state.
 */
final class ArtistClickListener implements View.OnClickListener {
    private final FeedReply reply;

    ArtistClickListener(FeedReply r) {
        this.reply = r;
    }

    @Override
    public final void onClick(View view) {
        CommentReplyAdapter.trackAdminPortraitTap(this.reply);
    }
}
