/*
 * Callback for a trim run that started, finished with an output Uri, was cancelled, or failed.
 */
package life.knowledge4.videotrimmer.listener;

import android.net.Uri;

public interface TrimListener {

    void onStart();

    void onFinish(Uri outputUri);

    void onCancel();

    void onError();
}
