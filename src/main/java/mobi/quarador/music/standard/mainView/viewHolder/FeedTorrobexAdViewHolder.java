/*
 * Holds the views of one native-ad row in a RecyclerView list; the constructor hands the item view
 * to RecyclerView.ViewHolder and then lets ButterKnife fill each @BindView field from that view by
 * id.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import quarador.android.a044laoriginalbandaellimon.R;

public class FeedTorrobexAdViewHolder
  extends RecyclerView.ViewHolder
{
  /**
   * Fields are public so code outside the holder can fill the ad content directly; ButterKnife's
   * required binding throws if any of these ids is absent.
   */
  @BindView(R.id.ad_unit)
  public LinearLayout ad_unit;
  @BindView(R.id.native_ad_call_to_action)
  public Button native_ad_call_to_action;
  @BindView(R.id.native_ad_icon)
  public ImageView native_ad_icon;
  @BindView(R.id.native_ad_title)
  public TextView native_ad_title;
  @BindView(R.id.torrobexMainLayout)
  public RelativeLayout torrobexMainLayout;
  @BindView(R.id.torrobexSecondaryLayout)
  public LinearLayout torrobexSecondaryLayout;
  
  public FeedTorrobexAdViewHolder(View view)
  {
    super(view);
    // The returned Unbinder is discarded, so nothing here ever clears these fields.
    ButterKnife.bind(this, view);
  }
}
