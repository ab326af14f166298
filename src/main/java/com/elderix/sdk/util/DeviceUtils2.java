/*
 * Gathers device and app facts (OS, model, ids, operator code, versions) through static getters.
 * checkIntegration records, for each required manifest entry, whether the host app declares it. It
 * rebuilds the shared checks map on every call, so readers of checks see the latest run. Missing
 * Build fields, package info or telephony give "" or 0 instead of null. getCrystalId creates and
 * persists its id on the first call.
 */
package com.elderix.sdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Device and app facts for requests and macros, and the check that the app's manifest declares
 * what the SDK needs.
 */
public final class DeviceUtils2 {
    /**
     * Manifest line of each required entry, and whether it was found.
     */
    public final Map<String, Boolean> checks = new LinkedHashMap<String, Boolean>();

    /**
     * Checks two permissions and then two components, and returns true only when all four are
     * present.
     */
    public final boolean checkIntegration(Context context) {
        PackageManager pm = context.getPackageManager();
        String pkg = context.getPackageName();
        // Clearing first stops entries of an earlier run from lingering. The LinkedHashMap keeps
        // its entries in the order the checks run.
        checks.clear();
        // checkPermission reports whether the package holds the permission, so a manifest without
        // it yields false here.
        checks.put("<uses-permission android:name=\"android.permission.INTERNET\" />",
                pm.checkPermission("android.permission.INTERNET", pkg) == PackageManager.PERMISSION_GRANTED);
        checks.put("<uses-permission android:name=\"android.permission.ACCESS_NETWORK_STATE\" />",
                pm.checkPermission("android.permission.ACCESS_NETWORK_STATE", pkg) == PackageManager.PERMISSION_GRANTED);
        boolean activity;
        try {
            // getActivityInfo throws NameNotFoundException when the component is not declared, and
            // that marks the entry false. The returned info is not used.
            pm.getActivityInfo(new ComponentName(pkg, "com.torrobex.sdk.WebViewActivity"), 0);
            activity = true;
        } catch (PackageManager.NameNotFoundException e) {
            activity = false;
        }
        checks.put("<activity android:name=\"com.torrobex.sdk.WebViewActivity\" />", activity);
        boolean receiver;
        try {
            pm.getReceiverInfo(new ComponentName(pkg, "com.torrobex.sdk.ScheduleReceiver"), 0);
            receiver = true;
        } catch (PackageManager.NameNotFoundException e) {
            receiver = false;
        }
        checks.put("<receiver android:name=\"com.torrobex.sdk.ScheduleReceiver\" />", receiver);
        // Any single false entry fails the whole check. For example, a missing receiver alone
        // returns false while the other three entries stay true in checks.
        return !checks.containsValue(Boolean.FALSE);
    }

    public static String getSdkVersion() {
        return StringUtils.getVersionString();
    }

    /**
     * The VPAID script ships with the SDK, so it carries the SDK's version.
     */
    public static String getVpaidScriptVersion() {
        return StringUtils.getVersionString();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        // Build fields can be null, so null becomes "" for callers that build strings from them.
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getAndroidId(context);
    }

    /**
     * A random id made on first use and kept in the SDK's preferences.
     */
    public static synchronized String getCrystalId(Context context) {
        // The method is synchronized, so two first calls cannot each create and store a different
        // id. apply writes to disk later, but later reads of prefs already see the new value.
        SharedPreferences prefs = context.getSharedPreferences("elderix_sdk", Context.MODE_PRIVATE);
        String id = prefs.getString("crystal_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("crystal_id", id).apply();
        }
        return id;
    }

    /**
     * MCC and MNC of the network operator, or "" without telephony.
     */
    public static String getMobileCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service, or when the operator is null, the result is "".
        String code = tm == null ? null : tm.getNetworkOperator();
        return code == null ? "" : code;
    }

    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // versionCode is 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package becomes null, and both version getters map
            // that to a default.
            return null;
        }
    }
}
