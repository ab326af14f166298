package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Passes debounced taps on the third fan row to the holder's shared onClick(View).
 */
final class FanRow3ClickListener
  extends DebouncingOnClickListener
{
  final FanFeedHolder_ViewBinding binding;
  final FanFeedHolder holder;
  
  FanRow3ClickListener(FanFeedHolder_ViewBinding binding, FanFeedHolder holder)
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
