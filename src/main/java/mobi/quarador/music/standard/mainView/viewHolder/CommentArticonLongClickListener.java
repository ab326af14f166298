package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

/**
 * Attached to comment_articon. It forwards the long press and returns the holder's consumed flag.
 */
final class CommentArticonLongClickListener implements View.OnLongClickListener {
  final FanFeedCommentHolder_ViewBinding binding;
  final FanFeedCommentHolder holder;

  CommentArticonLongClickListener(FanFeedCommentHolder_ViewBinding binding, FanFeedCommentHolder holder) {
    this.binding = binding;
    this.holder = holder;
  }

  @Override
  public final boolean onLongClick(View paramView) {
    return this.holder.onLongClick();
  }
}
