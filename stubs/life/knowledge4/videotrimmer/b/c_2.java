// Stand-in for K4LVideoTrimmer's FileUtils under its shrunk name (life.knowledge4.videotrimmer.b.c, not served).
package life.knowledge4.videotrimmer.b;

import android.content.Context;
import android.net.Uri;

import life.knowledge4.videotrimmer.utils.FileUtils;

public final class c_2 {
    private c_2() { }

    public static String a(Context context, Uri uri) {
        return FileUtils.getPath(context, uri);
    }
}
