package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Passes debounced taps on the holder's own star row to its shared onClick(View).
 */
final class MyStarRowClickListener
  extends DebouncingOnClickListener
{
  final FanFeedHolder_ViewBinding binding;
  final FanFeedHolder holder;
  
  MyStarRowClickListener(FanFeedHolder_ViewBinding binding, FanFeedHolder holder)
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
