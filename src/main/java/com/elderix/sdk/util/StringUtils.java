package com.elderix.sdk.util;

import com.elderix.sdk.config.BuildConfig;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * String helpers of the SDK.
 */
public final class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; null for null.
     */
    public static String md5(String s) {
        if (s == null) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String hash(String s) {
        return md5(s);
    }

    /**
     * The last path segment of a URL or path, without query or fragment.
     */
    public static String getBaseName(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The extension of the URL's last segment without the dot, or "" when it has none.
     */
    public static String getExtension(String url) {
        String name = getBaseName(url);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * The SDK version as dotted parts, e.g. "3.39.0.0".
     */
    public static String getVersionString() {
        StringBuilder version = new StringBuilder();
        for (int part : BuildConfig.versionParts) {
            if (version.length() > 0) {
                version.append('.');
            }
            version.append(part);
        }
        return version.toString();
    }

    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
