/*
 * Fills the six public view fields of a FeedTorrobexAdViewHolder from its item view and clears
 * them again on unbind. The constructor looks up and casts each view by id, failing with
 * IllegalStateException if one is missing or of the wrong type; unbind nulls the stored target
 * first, so it can run only once.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quarador.android.a044laoriginalbandaellimon.R;

public class FeedTorrobexAdViewHolder_ViewBinding
  implements Unbinder
{
  /**
   * Set by the constructor and cleared by unbind; a null here means the bindings are already gone.
   */
  private FeedTorrobexAdViewHolder target;
  
  public FeedTorrobexAdViewHolder_ViewBinding(FeedTorrobexAdViewHolder target, View source)
  {
    this.target = target;
    // No listeners are attached, so unbind only needs to null the fields and has no binding-side
    // view references to clear.
    target.ad_unit = Utils.findRequiredViewAsType(source, R.id.ad_unit, "field 'ad_unit'", LinearLayout.class);
    target.torrobexMainLayout = Utils.findRequiredViewAsType(source, R.id.torrobexMainLayout, "field 'torrobexMainLayout'", RelativeLayout.class);
    target.torrobexSecondaryLayout = Utils.findRequiredViewAsType(source, R.id.torrobexSecondaryLayout, "field 'torrobexSecondaryLayout'", LinearLayout.class);
    target.native_ad_icon = Utils.findRequiredViewAsType(source, R.id.native_ad_icon, "field 'native_ad_icon'", ImageView.class);
    target.native_ad_title = Utils.findRequiredViewAsType(source, R.id.native_ad_title, "field 'native_ad_title'", TextView.class);
    target.native_ad_call_to_action = Utils.findRequiredViewAsType(source, R.id.native_ad_call_to_action, "field 'native_ad_call_to_action'", Button.class);
  }

  @Override
  public void unbind()
  {
    // Clearing target before nulling the fields makes a repeated call throw at the check above
    // instead of running twice.
    FeedTorrobexAdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ad_unit = null;
    target.torrobexMainLayout = null;
    target.torrobexSecondaryLayout = null;
    target.native_ad_icon = null;
    target.native_ad_title = null;
    target.native_ad_call_to_action = null;
  }
}
