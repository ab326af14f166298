package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

/**
 * Attached to comment_layout. It forwards the long press to the holder and ignores which view was
 * pressed.
 */
final class CommentLayoutLongClickListener implements View.OnLongClickListener {
  final FanFeedCommentHolder_ViewBinding binding;
  final FanFeedCommentHolder holder;

  CommentLayoutLongClickListener(FanFeedCommentHolder_ViewBinding binding, FanFeedCommentHolder holder) {
    this.binding = binding;
    this.holder = holder;
  }

  @Override
  public final boolean onLongClick(View paramView) {
    // The holder's result is returned unchanged. A true result consumes the press and stops any
    // normal click.
    return this.holder.onLongClick();
  }
}
