package com.elderix.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Where the SDK keeps its files: one directory under the app's files dir holds the downloaded
 * assets (named rootPath, basePath, cacheDir, assetDir, root and dir by the callers), a sibling
 * holds the databases. The getters are one instance per process under several names.
 */
public final class StorageUtil {
    private static StorageUtil instance;

    public final String rootPath;
    public final String basePath;
    public final String cacheDir;
    public final String assetDir;
    public final String root;
    public final String dir;
    public final String appDir;
    public final String sharedDir;
    public final String dataPath;
    public final boolean available;

    private StorageUtil(Context context) {
        File files = context.getApplicationContext().getFilesDir();
        File assets = new File(files, "elderix_ad");
        File data = new File(files, "elderix_data");
        this.available = (assets.isDirectory() || assets.mkdirs()) && (data.isDirectory() || data.mkdirs());
        this.rootPath = assets.getAbsolutePath() + File.separator;
        this.basePath = rootPath;
        this.cacheDir = rootPath;
        this.assetDir = rootPath;
        this.root = rootPath;
        this.dir = rootPath;
        this.appDir = rootPath;
        File external = context.getApplicationContext().getExternalFilesDir(null);
        this.sharedDir = external == null ? rootPath : new File(external, "elderix_ad").getAbsolutePath() + File.separator;
        this.dataPath = data.getAbsolutePath() + File.separator;
    }

    public static synchronized StorageUtil getInstance(Context context) {
        if (instance == null) {
            instance = new StorageUtil(context);
        }
        return instance;
    }

    public static StorageUtil get(Context context) {
        return getInstance(context);
    }

    public static StorageUtil getPaths(Context context) {
        return getInstance(context);
    }

    public static StorageUtil getStorage(Context context) {
        return getInstance(context);
    }

    public static StorageUtil getStorageInfo(Context context) {
        return getInstance(context);
    }

    public static StorageUtil getStorageStats(Context context) {
        return getInstance(context);
    }

    /**
     * True when this app's package is on the config's cap exemption list.
     */
    public static boolean isCapExempt(Context context, java.util.List<String> exemptions) {
        return context != null && exemptions != null && exemptions.contains(context.getPackageName());
    }

    public static boolean isSharedStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Free bytes on the file system holding path, or 0 when it cannot be read.
     */
    public static long getFreeSpace(String path) {
        try {
            File file = new File(path);
            while (file != null && !file.exists()) {
                file = file.getParentFile();
            }
            return file == null ? 0 : new StatFs(file.getAbsolutePath()).getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getFreeBytes(String path) {
        return getFreeSpace(path);
    }

    public static long getAvailableBytes(String path) {
        return getFreeSpace(path);
    }

    /**
     * Lower-case hex MD5 of the file's bytes, or null when it cannot be read.
     */
    public static String getChecksum(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getFileChecksum(String path) {
        return getChecksum(path);
    }
}
