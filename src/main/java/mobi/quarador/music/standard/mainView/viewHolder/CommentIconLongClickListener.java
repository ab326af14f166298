package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

/**
 * Attached to comment_icon. It forwards long presses to the same holder method as the comment
 * layout.
 */
final class CommentIconLongClickListener implements View.OnLongClickListener {
  final FanFeedCommentHolder_ViewBinding binding;
  final FanFeedCommentHolder holder;

  CommentIconLongClickListener(FanFeedCommentHolder_ViewBinding binding, FanFeedCommentHolder holder) {
    this.binding = binding;
    this.holder = holder;
  }

  @Override
  public final boolean onLongClick(View paramView) {
    return this.holder.onLongClick();
  }
}
