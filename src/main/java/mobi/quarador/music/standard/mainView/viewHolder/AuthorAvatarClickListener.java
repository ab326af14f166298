package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Passes debounced taps on the author avatar icon to the holder's shared onClick(View).
 */
final class AuthorAvatarClickListener
  extends DebouncingOnClickListener
{
  final FanFeedHolder_ViewBinding binding;
  final FanFeedHolder holder;
  
  AuthorAvatarClickListener(FanFeedHolder_ViewBinding binding, FanFeedHolder holder)
  {
    this.binding = binding;
    this.holder = holder;
  }
  
  @Override
  public final void doClick(View view)
  {
    holder.onClick(view);
  }
}
