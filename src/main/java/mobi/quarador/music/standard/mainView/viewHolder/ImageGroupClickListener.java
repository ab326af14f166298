package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Passes debounced taps on the image group view to the holder's shared onClick(View).
 */
final class ImageGroupClickListener
  extends DebouncingOnClickListener
{
  final FanFeedHolder_ViewBinding binding;
  final FanFeedHolder holder;
  
  ImageGroupClickListener(FanFeedHolder_ViewBinding binding, FanFeedHolder holder)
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
