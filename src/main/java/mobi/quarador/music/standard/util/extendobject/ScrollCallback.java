package mobi.quarador.music.standard.util.extendobject;

/**
 * Told by a scrolling view of its new scroll offset and of a touch going down or ending.
 */
public interface ScrollCallback {
    void onScrollChanged(int scrollX);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent();
}
