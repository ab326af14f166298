package mobi.quarador.music.standard.cropper.photoview.gestures;

/**
 * Receives the drags, flings and scale steps a TouchHandler recognises.
 */
public interface TransformListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
