/*
 * Finishes a server request for one comment: on success the comment adapter removes that comment;
 * an error changes nothing.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import io.swagger.client.fanfeed.model.FanFeedComment;

import mobi.quarador.music.api.ApiCallback2;
import mobi.quarador.music.standard.mainView.adapter.FanFeedCommentAdapter;

final class WithdrawCallback implements ApiCallback2 {
    final FanFeedCommentHolder holder;
    final FanFeedCommentAdapter sheet;
    final FanFeedComment comment;

    WithdrawCallback(FanFeedCommentHolder holder, FanFeedCommentAdapter sheet, FanFeedComment comment) {
        this.holder = holder;
        this.sheet = sheet;
        this.comment = comment;
    }

    @Override
    public final void onSuccess(Object param) {
        // The position is read when the response arrives, not when the request was made, so it
        // reflects any rows added or removed in between.
        sheet.withdrawComment(comment, holder.getAdapterPosition());
    }

    @Override
    public final void onError(Object param) {

    }
}
