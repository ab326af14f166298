/*
 * Binds the views of a FanFeedPreviewFragment layout into the fragment's fields, attaches click
 * listeners to two of them, and undoes both on unbind. The constructor looks up each view under
 * source by id, casts it to the field's type and stores it on the target. The two clickable views
 * are also kept in this binding so unbind can detach their listeners. unbind must run at most
 * once, because a second call finds the target cleared and throws.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer.AspectRatioFrameLayout;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.cropper.cropoverlay.CropOverlayView;
import mobi.quarador.music.standard.cropper.photoview.PhotoView;

public class FanFeedPreviewFragment_ViewBinding implements Unbinder {
  private FanFeedPreviewFragment target;

  /**
   * Kept here beside the target's field so unbind can still reach the view to remove its listener
   * after the target's fields are nulled.
   */
  private View rlVideoClickView;

  private View videoPlayClickView;

  public FanFeedPreviewFragment_ViewBinding(final FanFeedPreviewFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, and this description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.rlVideoView, "field 'rlVideoView' and method 'clickRlVideoView'");
    target.rlVideoView = Utils.castView(view, R.id.rlVideoView, "field 'rlVideoView'", RelativeLayout.class);
    rlVideoClickView = view;
    view.setOnClickListener(new VideoViewClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ivVideoPlay, "field 'ivVideoPlay' and method 'clickVideoPlay'");
    target.ivVideoPlay = Utils.castView(view, R.id.ivVideoPlay, "field 'ivVideoPlay'", ImageView.class);
    videoPlayClickView = view;
    view.setOnClickListener(new VideoPlayClickListener(this, target));
    // findRequiredViewAsType also fails if the found view is not of the given class.
    target.cropPhoto = Utils.findRequiredViewAsType(source, R.id.notzz_crop_photo, "field 'cropPhoto'", PhotoView.class);
    target.mCropOverlayView = Utils.findRequiredViewAsType(source, R.id.notzz_crop_overlay, "field 'mCropOverlayView'", CropOverlayView.class);
    target.cropperView = Utils.findRequiredViewAsType(source, R.id.notzz_cropper_layout, "field 'cropperView'", RelativeLayout.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
    target.ivLineTop = Utils.findRequiredViewAsType(source, R.id.ivLineTop, "field 'ivLineTop'", ImageView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", AspectRatioFrameLayout.class);
  }

  @Override
  public void unbind() {
    FanFeedPreviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated unbind stops at the null check above instead of
    // touching the views again.
    this.target = null;

    target.rlVideoView = null;
    target.ivVideoPlay = null;
    target.cropPhoto = null;
    target.mCropOverlayView = null;
    target.cropperView = null;
    target.etInput = null;
    target.ivLineTop = null;
    target.videoLayout = null;

    // Removing the listeners detaches the objects built in the constructor from these views, and
    // nulling the fields drops this binding's own hold on them.
    rlVideoClickView.setOnClickListener(null);
    rlVideoClickView = null;
    videoPlayClickView.setOnClickListener(null);
    videoPlayClickView = null;
  }
}
