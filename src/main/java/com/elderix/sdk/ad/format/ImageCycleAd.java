/*
 * Shows up to three image assets stacked in one black container and cross-fades from one to the
 * next on a timer. attachToLayout builds one hidden, transparent ImageView per present image slot,
 * reveals the first and adds the ad and sponsor icons. show resets the clock and starts
 * tickRunnable, which calls onTick about every 100 ms; onTick adds up real elapsed time and starts
 * a fade once displayTime is passed. hide stops the tick chain, and attachToLayout has to run
 * before show because onTick reads the image list it builds.
 */
package com.elderix.sdk.ad.format;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.elderix.sdk.config2.LayoutSize;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.AdFormat;
import com.elderix.sdk.model.asset.AdField;
import com.elderix.sdk.model.property.PropertyKey;
import com.elderix.sdk.ui.ad.AdEventListener;
import com.elderix.sdk.ui.ad.BaseAdView;
import com.torrobex.sdk.CEAdSize;

import java.util.ArrayList;

public final class ImageCycleAd extends BaseAdView {
  /**
   * Checked in this order; slots with no asset get no view, so the cycle holds zero to three
   * images.
   */
  private static final AdField[] imageSlots = {AdField.IMAGE1, AdField.IMAGE2, AdField.IMAGE3};
  /**
   * Index into imageViews of the image on screen; stays -1 until attachToLayout finds at least one
   * image.
   */
  private int currentIndex = -1;
  /**
   * -1 means no tick has been seen since the last reset, so the next onTick only records the time.
   */
  private long lastTimestamp = -1;
  /**
   * Milliseconds counted toward the current image; onTick sets it negative to cover the fade.
   */
  private long elapsedTime = 0;
  /**
   * Milliseconds each image stays before fading; default 3000, replaced in the constructor by
   * DISPLAY_TIME when present.
   */
  private long displayTime = 3 * 1000;
  /**
   * Fade length in milliseconds; default 500, replaced by TRANSITION_TIME when present.
   */
  private long transitionTime = 500;
  private ArrayList<View> imageViews = null;

  /**
   * Each run feeds the wall-clock time to onTick and posts itself again 100 ms later, so it keeps
   * going until hide removes it.
   */
  Runnable tickRunnable = new Runnable() {
    @Override
    public final void run() {
      onTick(System.currentTimeMillis());

      if (handler != null) {
        handler.postDelayed(tickRunnable, 100);
      }
    }
  };

  ImageCycleAd(Context context, AdFormat format, Ad2 ad, AdEventListener listener) {
    super(context, format, ad, listener);

    if (adModel.hasProperty(PropertyKey.TRANSITION_TIME)) {
      transitionTime = (long) adModel.getProperty(PropertyKey.TRANSITION_TIME);
    }

    if (adModel.hasProperty(PropertyKey.DISPLAY_TIME)) {
      displayTime = (long) adModel.getProperty(PropertyKey.DISPLAY_TIME);
    }
  }

  @Override
  public void attachToLayout(RelativeLayout layout) {
    super.attachToLayout(layout);

    this.containerLayout = layout;
    this.containerLayout.setBackgroundColor(Color.BLACK);

    {
      fitAdSize(getAdSize());
    }

    {
      // One params object is shared by every image view, so all images sit centred on top of each
      // other.
      RelativeLayout.LayoutParams layoutParams = createCenterParams();

      this.imageViews = new ArrayList<View>();

      for (AdField imageSlot : imageSlots) {
        if (adModel.hasAsset(imageSlot)) {
          ImageView imageView = new ImageView(context);
          {
            imageView.setScaleType(ScaleType.FIT_START);
            imageView.setLayoutParams(layoutParams);
            imageView.setId(10001);
          }
          // Start transparent and invisible; the first image is revealed after the loop and the
          // others are faded in by onTick.
          ViewHelper.setAlpha(imageView, 0.0f);
          imageView.setVisibility(View.INVISIBLE);
          loadImageAsset(imageSlot, imageView);

          this.imageViews.add(imageView);

          layout.addView(imageView);
        }
      }
    }

    int anchor = 0;
    {
      // With an automatic width or height the icons get the image id 10001 as their anchor instead
      // of 0.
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

      this.sponsorIconView = createSponsorIcon(width, height, margine, false, anchor);
      if (this.sponsorIconView != null) {
        layout.addView(sponsorIconView);
      }
    }

    // Forces the next onTick to restart timing rather than measure from an earlier run.
    lastTimestamp = -1;

    if (imageViews.size() > 0) {
      currentIndex = 0;
      View imageView = imageViews.get(currentIndex);
      imageView.setVisibility(View.VISIBLE);
      ViewHelper.setAlpha(imageView, 1.0f);
    }

    // Hides the sponsor icon when the container is under half the device width, e.g. 300 / 1080 ≈
    // 0.28 gives GONE, 720 / 1080 ≈ 0.67 gives VISIBLE.
    if ((float) (containerLayout.getWidth()) / deviceInfo.getWidth() < 0.5f) {
      if (sponsorIconView != null) {
        sponsorIconView.setVisibility(View.GONE);
      }
    } else {
      if (sponsorIconView != null) {
        sponsorIconView.setVisibility(View.VISIBLE);
      }
    }
  }

  protected boolean onTick(final long timestamp) {
    // The first tick after a reset only stores the timestamp, so the gap before it is not counted.
    if (lastTimestamp == -1) {
      lastTimestamp = timestamp;
      return true;
    }

    elapsedTime += timestamp - lastTimestamp;
    lastTimestamp = timestamp;

    // With defaults and three images, after just over 3000 ms image 0 fades out while 1 fades in
    // over 500 ms; the modulo wraps index 2 back to 0.
    if (elapsedTime > displayTime) {
      final int lastIndex = currentIndex;
      currentIndex = (currentIndex + 1) % this.imageViews.size();
      final int curIndex = currentIndex;

      final View lastView = imageViews.get(lastIndex);
      final View curView = imageViews.get(curIndex);

      ViewPropertyAnimator.animate(lastView)
          .alpha(0.0f)
          .setDuration(transitionTime)
          .setListener(
              new AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                  // Hidden only once fully transparent, so the outgoing image stays drawn during
                  // the cross-fade.
                  lastView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}

                @Override
                public void onAnimationCancel(Animator animation) {}
              })
          .start();

      ViewPropertyAnimator.animate(curView)
          .alpha(1.0f)
          .setDuration(transitionTime)
          .setListener(
              new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                  // Made visible as its fade starts, since it is INVISIBLE from attachToLayout or
                  // from its own earlier fade-out.
                  curView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}

                @Override
                public void onAnimationCancel(Animator animation) {}
              })
          .start();

      // With defaults this starts at -500, so the next switch needs 3500 ms: 500 for the fade,
      // then the full 3000 display time.
      elapsedTime = -transitionTime;
    }

    return true;
  }

  @Override
  public boolean show() {
    if (!super.show()) return false;

    // Time spent hidden is not counted toward the current image.
    lastTimestamp = -1;
    elapsedTime = 0;

    onTick(System.currentTimeMillis());

    if (handler != null) {
      // Drops any pending tick first so repeated show calls never run two chains.
      handler.removeCallbacks(tickRunnable);
      handler.postDelayed(tickRunnable, 100);
    }

    return true;
  }

  @Override
  public boolean hide() {
    if (!super.hide()) return false;

    if (handler != null) {
      handler.removeCallbacks(tickRunnable);
    }

    return true;
  }

  @Override
  public int getDurationMs() {
    // Returns 0 before attachToLayout or with no images, otherwise the width of the shared layout
    // params.
    if (imageViews == null) return 0;
    if (imageViews.size() <= 0) return 0;

    if (imageViews.get(0).getLayoutParams() == null) return 0;
    return imageViews.get(0).getLayoutParams().width;
  }

  @Override
  public int getPositionMs() {
    if (imageViews == null) return 0;
    if (imageViews.size() <= 0) return 0;

    if (imageViews.get(0).getLayoutParams() == null) return 0;
    return imageViews.get(0).getLayoutParams().height;
  }

  @Override
  public void layoutAd(CEAdSize adSize) {
    super.layoutAd(adSize);

    // Runs after the base class has handled the new size.
    adjustAssetLayout();
  }
}
