package com.elderix.sdk.model.asset;

import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.StringUtils;

import org.json.JSONObject;

public final class ImageAsset extends Asset {
    public String url = null;
    private String urlHash = null;
    public int width = 0;
    public int height = 0;
    public long size = 0;
    public String md5 = null;
    public String fileName = null;

    private ImageAsset(String assetKey, long updatedTime, String name, String url, String urlHash,
                       String md5, long size, int width, int height, String fileName) {
        super(AssetType.IMAGE, assetKey, updatedTime, name);
        this.url = url;
        this.urlHash = urlHash;
        this.width = width;
        this.height = height;
        this.size = size;
        this.fileName = fileName;
        this.md5 = md5;
    }

    @Override
    public final boolean needsDownload() {
        return this.url != null && !this.url.startsWith("file://");
    }

    @Override
    public final boolean isFileBased() {
        return true;
    }

    public static ImageAsset parse(int campaignId, String assetKey, JSONObject assetDefinition) {
        try {
            // asset parameters
            long updatedTime = assetDefinition.getLong("updated_time") * 1000;
            long size = assetDefinition.getLong("size");
            int width = assetDefinition.getInt("width");
            int height = assetDefinition.getInt("height");
            String md5 = assetDefinition.optString("md5", null);
            String url = assetDefinition.getString("url");
            boolean isFileBase = url.startsWith("file://");
            String name = assetDefinition.optString("name", null);

            // create urlHash
            String urlHash;
            // For a local file, the whole URL serves as urlHash. For a remote URL, it is the first
            // eight characters of StringUtils.hash(url).
            if (isFileBase) {
                urlHash = url;
            }
            else {
                String urlMD5 = StringUtils.hash(url);
                urlHash = urlMD5.substring(0, 8);
            }

            // create fileName
            String campaignIdStr = String.valueOf(campaignId);
            // Keeps the last five characters of the id. For example, 1234567 gives "34567", while
            // 42 stays "42".
            String campaignIdHash = campaignIdStr.substring(Math.max(0, campaignIdStr.length() - 5));
            String extension = StringUtils.getExtension(url);
            String fileName = isFileBase ? url.substring(url.lastIndexOf("/") + 1) :
                    String.format("%s_%s%s", campaignIdHash, urlHash, extension.equals("") ? "" : "." + extension);

            return new ImageAsset(assetKey, updatedTime, name, url, urlHash, md5, size, width, height, fileName);
        }
        catch(Exception e) {
            Logger2.logException(e);
        }

        return null;
    }
}
