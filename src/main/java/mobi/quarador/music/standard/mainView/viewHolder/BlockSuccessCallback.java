/*
 * Finishes a block request: on success the comment adapter withdraws the blocked comment at the
 * holder's current adapter position; an error leaves the list as it was.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import io.swagger.client.fanfeed.model.FanFeedComment;

import mobi.quarador.music.api.ApiCallback2;

final class BlockSuccessCallback implements ApiCallback2 {
    final BlockClickListener outerListener;
    final FanFeedComment comment;

    BlockSuccessCallback(BlockClickListener outerListener, FanFeedComment comment) {
        this.outerListener = outerListener;
        this.comment = comment;
    }

    @Override
    public final void onSuccess(Object param) {
        outerListener.fragment.withdrawComment(comment, outerListener.holder.getAdapterPosition());
    }

    @Override
    public final void onError(Object param) {
    }
}
