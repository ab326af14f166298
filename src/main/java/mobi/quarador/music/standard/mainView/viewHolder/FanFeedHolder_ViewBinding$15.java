package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Passes debounced taps on the third fan row to the holder's shared onClick(View).
 */
final class FanFeedHolder_ViewBinding$15
  extends DebouncingOnClickListener
{
  final FanFeedHolder_ViewBinding binding;
  final FanFeedHolder holder;
  
  FanFeedHolder_ViewBinding$15(FanFeedHolder_ViewBinding binding, FanFeedHolder holder)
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
