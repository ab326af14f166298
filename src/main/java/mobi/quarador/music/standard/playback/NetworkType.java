/*
 * Classifies the active connection for event records: 1 for connected Wi-Fi, 2 for connected
 * mobile data, and 0 for anything else, including no active network.
 */
package mobi.quarador.music.standard.playback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkType {

    private static NetworkInfo activeNetworkInfo(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static int networkType(Context context) {
        final NetworkInfo ni = activeNetworkInfo(context);
        if ((ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI)) {
            return 1;
        }
        // This reads the active network again, so both checks look at the same connection and only
        // its type decides the result.
        final NetworkInfo mobileNi = activeNetworkInfo(context);
        if ((mobileNi != null && mobileNi.isConnected() && mobileNi.getType() == ConnectivityManager.TYPE_MOBILE)) {
            return 2;
        }
        return 0;
    }
}
