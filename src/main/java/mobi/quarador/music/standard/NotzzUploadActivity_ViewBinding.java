/*
 * Connects a NotzzUploadActivity to fourteen views of its layout, and later disconnects it. The
 * constructor finds each view by resource id under source and stores it, cast to its declared
 * class, in a field of the activity. No click listeners are attached here, so any event handling
 * is set up elsewhere. unbind nulls the same fields and can run only once.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.cropper.cropoverlay.CropOverlayView;
import mobi.quarador.music.standard.cropper.photoview.PhotoView;

public class NotzzUploadActivity_ViewBinding implements Unbinder {
  private NotzzUploadActivity target;

  /**
   * A missing id, or a view of another class, makes the lookup throw IllegalStateException naming
   * the field, leaving the earlier fields already set. cropPhoto and mCropOverlayView must be the
   * project's PhotoView and CropOverlayView classes, not just any ImageView or View.
   */
  public NotzzUploadActivity_ViewBinding(NotzzUploadActivity target, View source) {
    this.target = target;

    // headerLayout is bound as a plain View, so its class is not checked.
    target.headerLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'headerLayout'");
    target.choosePhotoButton = Utils.findRequiredViewAsType(source, R.id.notzz_choose_photo_button, "field 'choosePhotoButton'", LinearLayout.class);
    target.chooseArticonButton = Utils.findRequiredViewAsType(source, R.id.notzz_choose_articon_button, "field 'chooseArticonButton'", LinearLayout.class);
    target.photoGridView = Utils.findRequiredViewAsType(source, R.id.photo_gridView, "field 'photoGridView'", GridView.class);
    target.mainViewLayout = Utils.findRequiredViewAsType(source, R.id.notzz_preview_layout, "field 'mainViewLayout'", RelativeLayout.class);
    target.uploadEditText = Utils.findRequiredViewAsType(source, R.id.upload_edittext, "field 'uploadEditText'", EditText.class);
    target.deepLinkEditText = Utils.findRequiredViewAsType(source, R.id.deep_link_editText, "field 'deepLinkEditText'", EditText.class);
    target.photoPreview = Utils.findRequiredViewAsType(source, R.id.notzz_photo_preview, "field 'photoPreview'", ImageView.class);
    target.videoPreview = Utils.findRequiredViewAsType(source, R.id.video_preview, "field 'videoPreview'", VideoView.class);
    target.photoRemove = Utils.findRequiredViewAsType(source, R.id.notzz_photo_remove, "field 'photoRemove'", ImageView.class);
    target.cropPhoto = Utils.findRequiredViewAsType(source, R.id.notzz_crop_photo, "field 'cropPhoto'", PhotoView.class);
    target.mCropOverlayView = Utils.findRequiredViewAsType(source, R.id.notzz_crop_overlay, "field 'mCropOverlayView'", CropOverlayView.class);
    target.cropperView = Utils.findRequiredViewAsType(source, R.id.notzz_cropper_layout, "field 'cropperView'", RelativeLayout.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.tvDone, "field 'actionButton'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target was cleared by the first. With no listeners bound,
    // clearing the fields is all that is needed to drop the view references.
    NotzzUploadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.choosePhotoButton = null;
    target.chooseArticonButton = null;
    target.photoGridView = null;
    target.mainViewLayout = null;
    target.uploadEditText = null;
    target.deepLinkEditText = null;
    target.photoPreview = null;
    target.videoPreview = null;
    target.photoRemove = null;
    target.cropPhoto = null;
    target.mCropOverlayView = null;
    target.cropperView = null;
    target.actionButton = null;
  }
}
