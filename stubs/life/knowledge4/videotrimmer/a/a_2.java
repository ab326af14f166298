// Stand-in for K4LVideoTrimmer's trim listener under its shrunk name (life.knowledge4.videotrimmer.a.a, not served).
package life.knowledge4.videotrimmer.a;

import android.net.Uri;

public interface a_2 {
    /** Trimming started. */
    void a();

    /** The trimmed video was written. */
    void a(Uri result);

    /** The user cancelled, or trimming failed. */
    void b();
}
