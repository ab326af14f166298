/*
 * Saves and reads cached text files under a base directory and keeps an in-memory map from each
 * file path to a timestamp in milliseconds. Writes go through verifyPath, which records the
 * current time on success and deletes the file and its timestamp on failure. getTimestamp returns
 * the recorded time, or on first lookup the file's last-modified time, which is then cached. JSON
 * reads that fail delete the file. Per-network files live in a network_<id> folder created on
 * demand, and lists are stored as one string split on a separator.
 */
package com.elderix.sdk.config2;

import com.elderix.sdk.util.FileHelper;
import com.elderix.sdk.util.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class FileCache {
    private String baseDir;
    /**
     * Filled by successful writes and by first-time lookups in loadTimestamp; removeFile drops the
     * entry when it deletes the file.
     */
    private Map<String, Long> timestamps;

    public FileCache(String baseDir) {
        this.timestamps = new HashMap<String, Long>();

        this.baseDir = baseDir;
    }

    /**
     * Writes content to the file resolved under baseDir via verifyPath and returns whether that
     * write succeeded.
     */
    public final boolean verifyFile(String fileName, String content) {
        boolean result;

        String path = resolvePath(fileName);
        result = verifyPath(path, content);

        return result;
    }

    public final boolean verifyPath(String path, String content) {
        boolean result = false;

        result = FileHelper.write(path, content);
        if (result) {
            // Stores the time of this write, not the modification time read from the file system.
            timestamps.put(path, System.currentTimeMillis());
        } else {
            // A failed write deletes whatever file is at the path and clears its cached timestamp.
            removeFile(path);
        }

        return result;
    }

    public final long getTimestamp(String fileName) {
        long timestamp = 0;

        String path = resolvePath(fileName);
        timestamp = loadTimestamp(path);

        return timestamp;
    }

    public final long loadTimestamp(String filePath) {
        // A cached time wins, so only the first lookup for a path asks the file system.
        if (timestamps.containsKey(filePath)) {
            return timestamps.get(filePath);
        } else {
            long timestamp = FileHelper.getLastModified(filePath);
            timestamps.put(filePath, timestamp);
            return timestamp;
        }
    }

    public final JSONObject readJson(String fileName) {
        JSONObject result = null;

        String filePath = resolvePath(fileName);
        try {
            String fileContent = FileHelper.read(filePath);
            // Null or empty content returns null without touching the file.
            if (fileContent != null && fileContent.length() > 0) {
                result = new JSONObject(fileContent);
            }
        } catch (Exception exception) {
            // Any read or parse failure is logged, then the file and its cached timestamp are
            // removed.
            Logger2.log(exception);
            deleteFile(fileName);
        }

        return result;
    }

    public final JSONObject readNetworkJson(int networkId, String fileName) {
        JSONObject result = null;

        String filePath = networkPath(networkId, fileName);
        try {
            String fileContent = FileHelper.read(filePath);
            if (fileContent != null && fileContent.length() > 0) {
                result = new JSONObject(fileContent);
            }
        } catch (Exception exception) {
            Logger2.log(exception);
            removeFile(filePath);
        }

        return result;
    }

    public final List<String> readList(String fileName) {
        List<String> result = new ArrayList<String>();

        String path = resolvePath(fileName);
        String content = FileHelper.read(path);
        // Null content or a parse failure both give an empty list.
        if (content != null) {
            try {
                List<String> stringList = parseList(content);
                // Copying into an ArrayList makes the returned list modifiable, unlike the
                // fixed-size list from Arrays.asList.
                result.addAll(stringList);
            } catch (Exception exception) {
            }
        }

        return result;
    }

    public final void deleteFile(String fileName) {
        String path = resolvePath(fileName);
        removeFile(path);
    }

    private void removeFile(String filePath) {
        File file = new File(filePath);
        file.delete();
        timestamps.remove(filePath);
    }

    public final String resolvePath(String fileName) {
        // Plain concatenation, so baseDir must end with a separator: "/data/cfg/" plus "geo.json"
        // gives "/data/cfg/geo.json".
        return baseDir + fileName;
    }

    public final String networkPath(int networkId, String fileName) {
        // For networkId 3 the folder is baseDir + "network_3", created with its parents if absent,
        // and the returned path is that folder + "/" + fileName.
        String networkDir = baseDir + "network_" + networkId;
        File networkDirFile = new File(networkDir);
        if (!networkDirFile.exists()) {
            networkDirFile.mkdirs();
        }

        return networkDir + "/" + fileName;
    }

    // Entries are stored joined by the "#!#%" separator.
    private static List<String> parseList(String content) {
        List<String> result = new ArrayList<String>();
        try {
            if (content == null || content.length() == 0) {
                return result;
            } else {
                // String.split takes a regex, but this separator has no special characters, so it
                // splits literally; trailing empty entries are dropped.
                result = Arrays.asList(content.split("#!#%"));
            }
        } catch (Exception exception) {
            Logger2.log(exception);
        }

        return result;
    }
}
