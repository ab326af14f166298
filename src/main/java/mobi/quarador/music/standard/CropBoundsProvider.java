/*
 * Supplies image bounds to the photo-view cropper by reading them from the activity's crop overlay
 * view on each call, so nothing is cached here.
 */
package mobi.quarador.music.standard;

import android.graphics.Rect;

import mobi.quarador.music.standard.cropper.photoview.ImageBoundsProvider;

final class CropBoundsProvider implements ImageBoundsProvider {

    private final NotzzUploadActivity activity;

    CropBoundsProvider(NotzzUploadActivity notzzUploadActivity) {
        activity = notzzUploadActivity;
    }

    @Override
    public final Rect getImageBounds() {
        return activity.mCropOverlayView.getImageBounds();
    }
}
