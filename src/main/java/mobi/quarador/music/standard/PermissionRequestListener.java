/*
 * Dialog button handler that requests runtime permissions from the upload activity with request
 * code 101, so the answer reaches the activity's permission result callback under that code.
 */
package mobi.quarador.music.standard;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRequestListener
        implements DialogInterface.OnClickListener {

    private final NotzzUploadActivity activity;
    private final String filePath;
    private final int requestCode;

    PermissionRequestListener(NotzzUploadActivity notzzUploadActivity, String string) {
        activity = notzzUploadActivity;
        filePath = string;
        requestCode = 101;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ActivityCompat.requestPermissions(activity, new String[]{}, requestCode);
    }
}
