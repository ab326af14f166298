/*
 * A bitmap memory cache whose budget and entry sizes are both counted in kilobytes.
 */
package mobi.quarador.music.standard.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public final class BitmapLruCache extends LruCache {

    // Size of a cached bitmap in kilobytes
    @Override
    protected final int sizeOf(Object k, Object v) {
        final Bitmap bitmap = (Bitmap) v;
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    public BitmapLruCache() {
        // The budget is an eighth of the maximum heap in KB. For example, a 256 MB heap gives
        // 262144 KB / 8 = 32768 KB.
        this((int) (Runtime.getRuntime().maxMemory() / 1024) / 8);
    }

    private BitmapLruCache(int size) {
        super(size);
    }
}
