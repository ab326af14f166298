package mobi.quarador.music.standard.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers. Small settings shared by the artist apps on this device (the debug server
 * environment, the sticker history, each app's sticker share text) live as text files under
 * .interchan on external storage.
 */
public final class FileIoUtils {
    private static final String TAG = "FileIoUtils";

    private static File interchanFile(String name) {
        return new File(Environment.getExternalStorageDirectory() + "/.interchan", name);
    }

    /**
     * Returns the file's text, or "" when it doesn't exist or can't be read.
     */
    public static String loadStringFromFile(String name) {
        return readText(interchanFile(name));
    }

    public static void saveStringToFile(String name, String content) {
        writeText(interchanFile(name), content);
    }

    /**
     * The recently shared stickers as a JSON list of paths; "[]" when there is none yet.
     */
    public static String loadHistoryStickers() {
        String json = readText(interchanFile("stickers/ArticonHistoryFiles"));
        return json.isEmpty() ? "[]" : json;
    }

    public static void saveHistoryStickers(String json) {
        writeText(interchanFile("stickers/ArticonHistoryFiles"), json);
    }

    /**
     * The text that goes with a shared sticker of the app with this short package name.
     */
    public static String loadShareText(String namespace) {
        return readText(interchanFile("stickers/" + namespace + "/ArticonShareTextFiles"));
    }

    public static void saveShareText(String text, String namespace) {
        writeText(interchanFile("stickers/" + namespace + "/ArticonShareTextFiles"), text);
    }

    private static String readText(File file) {
        if (!file.exists()) return "";
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) != -1) sb.append(buf, 0, n);
        } catch (IOException e) {
            Log.e(TAG, "readText " + file + ": " + e);
            return "";
        }
        return sb.toString();
    }

    private static void writeText(File file, String text) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(text == null ? "" : text);
        } catch (IOException e) {
            Log.e(TAG, "writeText " + file + ": " + e);
        }
    }

    /**
     * Copies the stream into the file, creating its folder, and closes the stream.
     */
    public static void writeStreamToFile(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            copyStream(input, out);
        }
    }

    public static void copyFile(File source, File dest) throws IOException {
        writeStreamToFile(new FileInputStream(source), dest);
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
    }

    public static void deleteFileRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteFileRecursively(child);
        }
        file.delete();
    }

    /**
     * Unpacks the zip stream into the folder (created if needed) and closes the stream. Entries
     * that would land outside the folder are skipped.
     */
    public static void unzipToFolder(InputStream in, String folderPath) throws IOException {
        File folder = new File(folderPath);
        folder.mkdirs();
        String root = folder.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) continue;
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists()) parent.mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        copyStream(zip, out);
                    }
                }
                zip.closeEntry();
            }
        }
    }

    /**
     * Unpacks the zip file into the folder; false when it can't be read or written.
     */
    public static boolean unzipFile(File zipFile, String folderPath) {
        try {
            unzipToFolder(new FileInputStream(zipFile), folderPath);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "unzipFile " + zipFile + ": " + e);
            return false;
        }
    }

    /**
     * The file at this path under external storage when it is mounted, else under the app's
     * files folder. Its folder is created.
     */
    public static File getExternalOrInternalFile(Context context, String relativePath) {
        File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        File file = new File(base, relativePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        return file;
    }

    /**
     * Paths of the photos in the device's gallery, newest first.
     */
    public static List<String> getImagePaths(Context context) {
        List<String> paths = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) return paths;
        try {
            int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(column);
                if (path != null) paths.add(path);
            }
        } finally {
            cursor.close();
        }
        return paths;
    }

    /**
     * The part after the last dot, e.g. "mp4" for "/x/clip.mp4"; "" when there is none.
     */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }
}
