package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

/**
 * Attached to comment_message. It sends every long press to the holder, whatever view was pressed.
 */
final class CommentMessageLongClickListener implements View.OnLongClickListener {
  final FanFeedCommentHolder_ViewBinding binding;
  final FanFeedCommentHolder holder;

  CommentMessageLongClickListener(FanFeedCommentHolder_ViewBinding binding, FanFeedCommentHolder holder) {
    this.binding = binding;
    this.holder = holder;
  }

  @Override
  public final boolean onLongClick(View paramView) {
    return this.holder.onLongClick();
  }
}
