package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a font from the assets on a TextView. Each font file is loaded once and then reused.
 */
public final class TypefaceHelper {
    private static final Map<String, Typeface> cache = new HashMap<>();

    public static void applyTypeface(TextView view, String fontPath, int style, Context context) {
        Typeface typeface;
        synchronized (cache) {
            typeface = cache.get(fontPath);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
                cache.put(fontPath, typeface);
            }
        }
        view.setTypeface(typeface, style);
    }
}
