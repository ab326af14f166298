package com.android.volley.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Creates and starts a {@link RequestQueue} with a disk cache in the app's cache directory.
 */
public final class p {

    public static RequestQueue a(Context context) {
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

        HttpStack httpStack;
        // API level 9 and above uses j. Older levels use f around AndroidHttpClient, the only
        // place userAgent is used.
        if (Build.VERSION.SDK_INT >= 9) {
            httpStack = new HurlStack();
        } else {
            httpStack = new HurlStack(); // AndroidHttpClient is no longer in the SDK
        }

        BasicNetwork network = new BasicNetwork(httpStack);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
        // The queue is started before it is returned.
        queue.start();

        return queue;
    }
}
