/*
 * Displays the single IMAGE1 asset centred on a black container, with optional ad and sponsor
 * icons. attachToLayout builds the views and keeps their layout params; layoutAd later decides
 * again whether the sponsor icon is shown and then adjusts the asset layout.
 */
package com.elderix.sdk.ad.format;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elderix.sdk.config2.LayoutSize;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.AdFormat;
import com.elderix.sdk.model.asset.AdField;
import com.elderix.sdk.ui.ScalableImageView;
import com.elderix.sdk.ui.ad.AdEventListener;
import com.elderix.sdk.ui.ad.BaseAdView;
import com.torrobex.sdk.CEAdSize;

public final class SingleImageAd extends BaseAdView {
  /**
   * Set in attachToLayout and shared with the image view; getDurationMs and getPositionMs return
   * its width and height, or 0 before that.
   */
  private RelativeLayout.LayoutParams layoutParams = null;
  /**
   * Sponsor icon held in this class's own field; updateSponsorVisibility reads only this one.
   */
  private ScalableImageView sponsorIconView2 = null;

  SingleImageAd(Context context, AdFormat format, Ad2 ad, AdEventListener listener) {
    super(context, format, ad, listener);
  }

  @Override
  public void attachToLayout(RelativeLayout layout) {
    super.attachToLayout(layout);

    this.containerLayout = layout;
    this.containerLayout.setBackgroundColor(Color.BLACK);

    {
      fitAdSize(getAdSize());
    }

    this.layoutParams = createCenterParams();

    {
      ImageView imageView = new ImageView(context);
      {
        // Id 10001 is what the icons receive as their anchor when the ad size is automatic.
        imageView.setId(10001);
        imageView.setLayoutParams(this.layoutParams);
      }

      imageView.setLayoutParams(this.layoutParams);
      loadImageAsset(AdField.IMAGE1, imageView);

      layout.addView(imageView);
    }

    int anchor = 0;
    {
      if (adSize.isAutoWidth() || adSize.isAutoHeight()) {
        anchor = 10001;
      }
    }

    if (!hideAdIcon) {
      this.adIconView = createAdIcon(false, anchor);
      if (this.adIconView != null) {
        layout.addView(this.adIconView);
      }
    }

    // Sponsor Icon
    if (!hideAdSponsorIcon) {
      int width = deviceInfo.getSize(LayoutSize.AD_SPONSOR_ICON_W);
      int height = deviceInfo.getSize(LayoutSize.AD_SPONSOR_ICON_H);
      int margine = deviceInfo.getSize(LayoutSize.AD_SPONSOR_ICON_MG);

      this.sponsorIconView2 = createSponsorIcon(width, height, margine, false, anchor);
      if (this.sponsorIconView2 != null) {
        layout.addView(sponsorIconView2);
      }
    }
  }

  @Override
  public int getDurationMs() {
    return layoutParams == null ? 0 : layoutParams.width;
  }

  @Override
  public int getPositionMs() {
    return layoutParams == null ? 0 : layoutParams.height;
  }

  @Override
  public void layoutAd(CEAdSize adSize) {
    super.layoutAd(adSize);

    // Auto width uses the stored adWidth; otherwise the width given in adSize decides.
    if (adSize.isAutoWidth()) {
      updateSponsorVisibility(this.adWidth);
    } else {
      updateSponsorVisibility(adSize.getWidth());
    }

    adjustAssetLayout();
  }

  /**
   * Shows the icon only when the ad spans at least half the device width, e.g. 320 / 720 ≈ 0.44
   * hides it and 360 / 720 = 0.5 shows it; does nothing when no icon was created.
   */
  private void updateSponsorVisibility(int adWidth) {
    if ((float) adWidth / deviceInfo.getWidth() < 0.5f) {
      if (sponsorIconView2 != null) {
        sponsorIconView2.setVisibility(View.GONE);
      }
    } else {
      if (sponsorIconView2 != null) {
        sponsorIconView2.setVisibility(View.VISIBLE);
      }
    }
  }
}
