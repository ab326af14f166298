/*
 * Caches the views of a native ad row, including a Facebook ads MediaView, so binding code can
 * fill in the ad's image, icon, title, subtitle, sponsored label and call-to-action button. Every
 * field is public and is assigned once in the constructor from the layout's ids.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;

import quarador.android.a044laoriginalbandaellimon.R;

/**
 * 广告项
 *
 */
public final class NativeAdViewHolder extends RecyclerView.ViewHolder {

    public MediaView adMediaView; // 广告图
    public LinearLayout adUnitLayout;// 广告内容布局
    public RelativeLayout adImageLayout; // 广告图布局
    public ImageView adIcon; // 广告Icon
    public TextView adTitle; // 广告标题
    public TextView adSubtitle; // 广告副标题
    public TextView sponsoredText; // adChoice
    public Button callToAction; // CTA按钮

    /**
     * Each cast assumes the layout declares that id with the matching view type. A different type
     * throws ClassCastException when the holder is created, and a missing id leaves the field
     * null.
     */
    public NativeAdViewHolder(View itemView) {
        super(itemView);
        // 广告位布局Layout
        adUnitLayout = (LinearLayout) itemView.findViewById(R.id.ad_unit);
        // 广告位
        adMediaView = (MediaView) itemView.findViewById(R.id.native_ad_media);
        // 广告位布局Layout
        adImageLayout = (RelativeLayout) itemView.findViewById(R.id.ad_image_layout);
        // 广告ICON
        adIcon = (ImageView) itemView.findViewById(R.id.native_ad_icon);
        // 广告标题
        adTitle = (TextView) itemView.findViewById(R.id.native_ad_title);
        // 广告副标题
        adSubtitle = (TextView) itemView.findViewById(R.id.native_ad_subtitle);
        // adChoice
        sponsoredText = (TextView) itemView.findViewById(R.id.sponsored_text);
        // CTA
        callToAction = (Button) itemView.findViewById(R.id.native_ad_call_to_action);
    }
}
