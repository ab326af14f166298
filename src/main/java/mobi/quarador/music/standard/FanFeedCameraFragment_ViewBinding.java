/*
 * Binds the camera screen's views into a FanFeedCameraFragment and connects four of them to
 * fragment click methods through debouncing listeners. The constructor keeps its own reference to
 * each clickable view, because unbind clears the fragment's fields before it removes the
 * listeners. Construction must complete before unbind, which may run only once.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flurgle.camerakit.CameraView;

import quarador.android.a044laoriginalbandaellimon.R;

import mobi.quarador.music.standard.util.extendobject.CustomProgress;

public class FanFeedCameraFragment_ViewBinding implements Unbinder {
  private FanFeedCameraFragment target;

  /**
   * These four references survive the nulling of the fragment's fields in unbind and are what it
   * uses to detach each click listener.
   */
  private View galleryView;
  private View flashView;
  private View cameraSwitchView;
  private View settingsView;

  public FanFeedCameraFragment_ViewBinding(final FanFeedCameraFragment target, View source) {
    this.target = target;

    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", CameraView.class);
    target.ivGallery = Utils.findRequiredViewAsType(source, R.id.ivGallery, "field 'ivGallery'", ImageView.class);
    // Looked up as a plain View first so the same object can take the listener, then cast
    // separately to fill the typed field.
    View rlGalleryView = Utils.findRequiredView(source, R.id.rlGallery, "field 'rlGallery' and method 'clickGallery'");
    target.rlGallery = Utils.castView(rlGalleryView, R.id.rlGallery, "field 'rlGallery'", RelativeLayout.class);
    galleryView = rlGalleryView;
    // Butter Knife's DebouncingOnClickListener drops further clicks until the main thread
    // re-enables clicking, so a quick double tap reaches clickGallery once.
    rlGalleryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The fragment is captured from the final constructor parameter, not read from
        // this.target, so the call does not depend on that field.
        target.clickGallery(view);
      }
    });
    View btnFlashView = Utils.findRequiredView(source, R.id.btnFlash, "field 'btnFlash' and method 'clickFlash'");
    target.btnFlash = Utils.castView(btnFlashView, R.id.btnFlash, "field 'btnFlash'", Button.class);
    flashView = btnFlashView;
    btnFlashView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickFlash(view);
      }
    });
    View btnCameraSwitchView = Utils.findRequiredView(source, R.id.btnCameraSwitch, "field 'btnCameraSwitch' and method 'clickCameraSwitch'");
    target.btnCameraSwitch = Utils.castView(btnCameraSwitchView, R.id.btnCameraSwitch, "field 'btnCameraSwitch'", Button.class);
    cameraSwitchView = btnCameraSwitchView;
    btnCameraSwitchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickCameraSwitch(view);
      }
    });
    // customProgress and tvDes are bound without listeners and need no extra reference for unbind.
    target.customProgress = Utils.findRequiredViewAsType(source, R.id.customProgress, "field 'customProgress'", CustomProgress.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", TextView.class);
    View tvSettingsView = Utils.findRequiredView(source, R.id.tvSettings, "field 'tvSettings' and method 'clickSettings'");
    target.tvSettings = Utils.castView(tvSettingsView, R.id.tvSettings, "field 'tvSettings'", TextView.class);
    settingsView = tvSettingsView;
    tvSettingsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickSettings(view);
      }
    });
    // Bound as a plain View, so any widget type under rlControl is accepted.
    target.rlControl = Utils.findRequiredView(source, R.id.rlControl, "field 'rlControl'");
    target.rlCamera = Utils.findRequiredViewAsType(source, R.id.rlCamera, "field 'rlCamera'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // A local copy keeps the fragment reachable after this.target is cleared.
    FanFeedCameraFragment target = this.target;
    // A second unbind throws here before any listener is touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.camera = null;
    target.ivGallery = null;
    target.rlGallery = null;
    target.btnFlash = null;
    target.btnCameraSwitch = null;
    target.customProgress = null;
    target.tvDes = null;
    target.tvSettings = null;
    target.rlControl = null;
    target.rlCamera = null;

    // Removing each listener stops the views from calling into the fragment after unbind; this
    // relies on the constructor having set all four references.
    galleryView.setOnClickListener(null);
    galleryView = null;
    flashView.setOnClickListener(null);
    flashView = null;
    cameraSwitchView.setOnClickListener(null);
    cameraSwitchView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
  }
}
