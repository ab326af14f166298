package com.android.volley.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import java.io.File;

/**
 * Creates and starts a {@link com.android.volley.l} with a disk cache in the app's cache directory.
 */
public final class p {

    public static com.android.volley.l a(Context context) {
        // The disk cache lives in a "volley" subdirectory of the app cache directory.
        File cacheDir = new File(context.getCacheDir(), "volley");

        // Kept only if the package lookup fails; otherwise the user agent is
        // packageName/versionCode, e.g. name/12.
        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // keep the default user agent
        }

        i httpStack;
        // API level 9 and above uses j. Older levels use f around AndroidHttpClient, the only
        // place userAgent is used.
        if (Build.VERSION.SDK_INT >= 9) {
            httpStack = new j();
        } else {
            httpStack = new f(AndroidHttpClient.newInstance(userAgent));
        }

        a_2 network = new a_2(httpStack);
        com.android.volley.l queue = new com.android.volley.l(new c_2(cacheDir, (byte) 0), network, (byte) 0);
        // The queue is started before it is returned.
        queue.a();

        return queue;
    }
}
