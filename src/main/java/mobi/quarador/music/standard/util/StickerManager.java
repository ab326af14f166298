package mobi.quarador.music.standard.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.standard.application.SysApplication;

public class StickerManager {
    private static final String TAG = "f";

    /**
     * Copies only the first asset under water_mark whose name contains articon_tag_android into
     * .interchan/watermark/<shortPackageName>/, then stops.
     */
    public static void copyWatermarkAsset(Context ctx) {
        try {
            String[] waterMarkFiles = ctx.getAssets().list("water_mark");
            for (String fileName : waterMarkFiles) {
                if (fileName.contains("articon_tag_android")) {
                    File rootFile = new File(Environment.getExternalStorageDirectory()
                            + "/.interchan/watermark" + File.separator + SysApplication.shortPackageName, fileName);
                    new StringBuilder("ARTICON rootFile==").append(rootFile.getPath());
                    FileIoUtils.writeStreamToFile(ctx.getAssets().open("water_mark" + File.separator + fileName), rootFile);
                    break;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException ==" + e);
        }
    }

    /**
     * Deleting first makes isZipUnpacked find the folders missing, so every matching zip is
     * unpacked again.
     */
    public static void resetStickers(Context ctx) {
        FileIoUtils.deleteFileRecursively(new File(Environment.getExternalStorageDirectory() + "/.interchan/stickers/" + SysApplication.shortPackageName));
        copyStickerFiles(ctx);
    }

    public static void copyStickerFiles(Context context) {
        unpackZipAssets(context, "sticker_files", SysApplication.shortPackageName);
    }

    public static void copyDefaultArticons(Context context) {
        unpackZipAssets(context, "default_articons", "a000generic");
    }

    private static void unpackZipAssets(Context context, String assetPath, String localAlbumFolder) {
        try {
            String[] articonFiles = context.getAssets().list(assetPath);
            for (String assetFileName : articonFiles) {
                // The asset name must begin with the exact folder name, followed by a two-digit
                // number and type 01 or 02. Example with folder a000generic:
                // "a000generic_07_02.zip" unpacks into stickers/generic/07/c.
                Matcher matcher = Pattern.compile("^" + localAlbumFolder + "_(\\d{2})_(0[12])\\.zip$").matcher(assetFileName);
                if (matcher.find() && !isZipUnpacked(assetFileName)) {

                    new StringBuilder("assetFileName: ").append(assetFileName).append(" unpack......");
                    String artistSgl = matcher.group(1);
                    String artistOldPath = localAlbumFolder;
                    if (localAlbumFolder.contains("generic"))
                        artistOldPath = "generic";
                    String articonPath = "f";
                    String articonType = matcher.group(2);
                    // Type 01 goes to the f folder; 02, the only other value the pattern allows,
                    // goes to c.
                    if (!"01".equals(articonType)) {
                        articonPath = "c";
                    }
                    File fileFolder = new File(Environment.getExternalStorageDirectory() + "/.interchan/stickers/" + artistOldPath + "/" + artistSgl, articonPath);
                    // An unzip failure is logged and the loop moves on to the next asset, while a
                    // failure listing the asset folder ends the whole call.
                    try {
                        FileIoUtils.unzipToFolder(context.getAssets().open(assetPath + File.separator + assetFileName), fileFolder.getPath());
                    } catch (IOException e) {
                        Log.e(TAG, "IOException ==" + e);
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException ==" + e);
        }
    }

    public static boolean isZipUnpacked(String articonZipFileName) {
        // Matches a general album shape, a lowercase letter and three digits, rather than the
        // caller's folder name. Names that do not fit return false, so such zips are unpacked
        // again on every call.
        Matcher matcher = Pattern.compile("^([a-z]\\d{3}\\w*)_(\\d{2})_(0[12])\\.zip$").matcher(articonZipFileName);
        if (!matcher.find()) return false;

        String artistOldPath = matcher.group(1);
        // If is default package, put the files to generic folder, otherwise put files into the own folder
        if (articonZipFileName.contains("generic")) {
            artistOldPath = "generic";
        }
        String artistSgl = matcher.group(2);
        String articonPath = "f";
        String articonType = matcher.group(3);
        if (!"01".equals(articonType))
            articonPath = "c";

        File fileFolder = new File(Environment.getExternalStorageDirectory() + "/.interchan/stickers" + File.separator + artistOldPath + File.separator + artistSgl + File.separator + articonPath);
        // Counts as unpacked only when the folder holds at least one entry; an empty folder, or
        // one listFiles cannot read, leads to another unpack.
        if (fileFolder.exists()) {
            File[] files = fileFolder.listFiles();
            if (files != null && files.length > 0) {
                new StringBuilder("articonZipFileName: ").append(fileFolder).append(" already unpack");
                return true;
            }
        }
        return false;
    }

    /**
     * The Pref_RenameOldDone flag is set whenever the method gets past the name checks, even if no
     * old folder exists, so later calls return at once.
     */
    public static void prepareStickers(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean sticker_rename = prefs.getBoolean("Pref_RenameOldDone", false);
        if (sticker_rename) return;
        String packageName = context.getPackageName();
        // The legacy folder name is the last package segment minus its first four characters. For
        // a package ending ".a044abc", the dot's index plus 5 skips the dot and "a044", leaving
        // "abc". If that index runs past the end or leaves nothing, the method returns without
        // setting the flag.
        int lastIndex = packageName.lastIndexOf(".") + 5;
        if (lastIndex > packageName.length()) return;
        String oldFolderName = packageName.substring(lastIndex);
        if (TextUtils.isEmpty(oldFolderName)) return;
        String stickerPath = Environment.getExternalStorageDirectory() + "/.interchan/stickers/";
        File oldStickerFolder = new File(stickerPath + oldFolderName);
        String newFolderName = "";
        if (oldStickerFolder.exists() && oldStickerFolder.isDirectory()) {
            newFolderName = SysApplication.shortPackageName;
            // The result of renameTo is only logged, and the flag below is set either way.
            boolean success = oldStickerFolder.renameTo(new File(stickerPath + newFolderName));
            new StringBuilder("renameOldFolderName - success: ").append(success).append(", oldName: ").append(oldFolderName).append(", newName: ").append(newFolderName);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Pref_RenameOldDone", true);
        editor.apply();
    }

    private static boolean isArticonImageExists(String albumName, String artistSgl, String artistPath, String articonFileName) {
        String articonFilePath = Environment.getExternalStorageDirectory() + "/.interchan/stickers/" + albumName +
                "/" + artistSgl + "/" + artistPath + "/" + articonFileName;
        boolean isExists = new File(articonFilePath).exists();
        new StringBuilder("isExistsArticonImage - isExists:").append(isExists).append(", path: ").append(articonFilePath);
        return isExists;
    }

    /**
     * True for http or drawable references and for sticker names such as "a123x_05_01_02_1_7.png":
     * an album, three two-digit groups, a type from 0 to 2 and a number.
     */
    public static boolean isImageUrl(String images) {
        return !TextUtils.isEmpty(images) && (images.startsWith("http") || images.startsWith("drawable") ||
                images.matches("^[a-z]\\d{3}\\w*_\\d{2}_\\d{2}_\\d{2}_[0-2]_\\d+\\.png$"));
    }

    public static String resolveArticonPath(String images) {
        // images must be non-null, because startsWith runs before the emptiness check; http and
        // drawable references come back unchanged.
        if (images.startsWith("http") || images.startsWith("drawable")) return images;
        String imagePath = "";
        if (!TextUtils.isEmpty(images)) {
            String articonFileName = images.trim();
            // The groups are the album, the first two-digit number and the type digit; type 2
            // selects c, and 0 or 1 select f. Example: "a123song_05_01_02_2_7.png" gives album
            // a123song, number 05 and folder c.
            Pattern r = Pattern.compile("^([a-z]\\d{3}\\w*)_(\\d{2})_\\d{2}_\\d{2}_([0-2])_\\d+\\.png$");
            Matcher matcher = r.matcher(articonFileName);
            if (matcher.find()) {
                String albumName = matcher.group(1);
                String artistSgl = matcher.group(2);
                String artistPath = "f";
                String articonType = matcher.group(3);
                if ("2".equals(articonType))
                    artistPath = "c";

                // If is default package, put the files to generic folder, otherwise put files into the own folder
                if (albumName.contains("generic"))
                    albumName = "generic";

                // Exists oldAlbumPath stickers or not
                boolean isOldPathStickerExists = new File(Environment.getExternalStorageDirectory() + "/.interchan/stickers/" + albumName).exists();
                new StringBuilder("isExistsArticonFolder - isExists:").append(isOldPathStickerExists).append(", albumName: ").append(albumName);
                // Without stickers/<album>, the album folder is looked up without its first four
                // characters. Example: "a123song" becomes "song", the naming
                // prepareStickers moves away from.
                if (!isOldPathStickerExists) {
                    if (albumName.startsWith("a") && albumName.length() > 4) {
                        albumName = albumName.substring(4);
                    }
                }

                // Exists artistPath stickers or not
                boolean isExists = isArticonImageExists(albumName, artistSgl, artistPath, articonFileName);
                // If the expected subfolder lacks the file, the other one is tried once; when
                // neither has it, the empty string is returned.
                if (!isExists) {
                    if ("f".equals(artistPath)) {
                        artistPath = "c";
                    } else {
                        artistPath = "f";
                    }
                    isExists = isArticonImageExists(albumName, artistSgl, artistPath, articonFileName);
                }
                if (isExists) {
                    imagePath = "file://" + Environment.getExternalStorageDirectory() + "/.interchan/stickers/" + albumName +
                            "/" + artistSgl + "/" + artistPath + "/" + articonFileName;
                }
            }
        }
        return imagePath;
    }

    /**
     * Sorts the caller's array in place by pathname and appends the matching regular files in that
     * order; the type position in the pattern excludes 1.
     */
    public static void collectArticonFiles(File[] files, List<File> articonFiles) {
        Arrays.sort(files);
        for (File file : files) {
            if (file.isFile()) {
                Pattern r = Pattern.compile("^[a-z]\\d{3}\\w*_\\d{2}_\\d{2}_\\d{2}_[0,2]_\\d+\\.png$");
                Matcher matcher = r.matcher(file.getName());
                if (matcher.find()) {
                    articonFiles.add(file);
                }
            }
        }
    }

    /**
     * Same text as the pattern in collectArticonFiles, for matching done elsewhere.
     */
    public static String articonPattern() {
        return "^[a-z]\\d{3}\\w*_\\d{2}_\\d{2}_\\d{2}_[0,2]_\\d+\\.png$";
    }

    /**
     * Counterpart pattern that accepts only type 1 in the type position.
     */
    public static String articonPatternType1() {
        return "^[a-z]\\d{3}\\w*_\\d{2}_\\d{2}_\\d{2}_1_\\d+\\.png$";
    }
   
}
