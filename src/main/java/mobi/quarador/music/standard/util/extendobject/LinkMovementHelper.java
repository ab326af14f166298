package mobi.quarador.music.standard.util.extendobject;

import android.text.method.LinkMovementMethod;

/**
 * The shared LinkMovementMethod that makes the link spans of comment texts respond to taps.
 */
public class LinkMovementHelper extends LinkMovementMethod {
    private static LinkMovementHelper instance;

    public static LinkMovementHelper getInstance() {
        if (instance == null) instance = new LinkMovementHelper();
        return instance;
    }
}
