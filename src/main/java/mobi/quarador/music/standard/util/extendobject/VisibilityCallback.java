package mobi.quarador.music.standard.util.extendobject;

/**
 * Told by CallbackWebView each time its visible content changes (it scrolled).
 */
public interface VisibilityCallback {
    void onViewChanged();
}
