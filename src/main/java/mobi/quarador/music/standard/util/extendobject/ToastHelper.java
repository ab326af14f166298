/*
 * Passes text or a string resource id straight to Toast.makeText, with the same duration constants
 * (Toast.LENGTH_SHORT or LENGTH_LONG).
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds the app's toasts; the caller shows them.
 */
public final class ToastHelper {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
