package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

/**
 * Attached to comment_reply. A long press goes to the holder's shared onLongClick, not a reply
 * handler.
 */
final class CommentReplyLongClickListener implements View.OnLongClickListener {
  final FanFeedCommentHolder_ViewBinding binding;
  final FanFeedCommentHolder holder;

  CommentReplyLongClickListener(FanFeedCommentHolder_ViewBinding binding, FanFeedCommentHolder holder) {
    this.binding = binding;
    this.holder = holder;
  }

  @Override
  public final boolean onLongClick(View paramView) {
    return this.holder.onLongClick();
  }
}
