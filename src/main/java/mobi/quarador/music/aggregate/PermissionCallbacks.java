package mobi.quarador.music.aggregate;

import android.support.v4.app.ActivityCompat;

import java.util.List;

/**
 * A screen that asks for runtime permissions through PermissionHelper and hears which of them
 * were granted and which denied.
 */
public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

    void onPermissionsGranted(int requestCode, List<String> perms);

    void onPermissionsDenied(int requestCode, List<String> perms);
}
