package com.elderix.sdk.tracking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network and session state as the SDK counts them: network type 0 is none, 1 is Wi-Fi and 2 is
 * any other (mobile) connection.
 */
public final class AppConfig {
    private static final int NETWORK_NONE = 0;
    private static final int NETWORK_WIFI = 1;
    private static final int NETWORK_MOBILE = 2;

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static String getNetworkTypeName(int type) {
        switch (type) {
            case NETWORK_WIFI:
                return "WIFI";
            case NETWORK_MOBILE:
                return "MOBILE";
            default:
                return "NONE";
        }
    }

    public static String networkTypeName(int type) {
        return getNetworkTypeName(type);
    }

    public static String getNetworkName(int type) {
        return getNetworkTypeName(type);
    }

    public static boolean isNetworkConnected(int type) {
        return type != NETWORK_NONE;
    }

    public static boolean isNetworkUsable(int type) {
        return type != NETWORK_NONE;
    }

    /**
     * VPAID creatives load scripts and video over the web, so they are allowed on Wi-Fi only.
     */
    public static boolean isTypeAllowed(int networkType) {
        return networkType == NETWORK_WIFI;
    }

    /**
     * True while an app session runs (SdkContext.sessionState 1).
     */
    public static boolean isActive(int sessionState) {
        return sessionState == 1;
    }
}
