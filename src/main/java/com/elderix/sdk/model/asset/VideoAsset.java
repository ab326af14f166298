package com.elderix.sdk.model.asset;

import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.StringUtils;

import org.json.JSONObject;

public final class VideoAsset extends Asset {
    public String url = null;
    public String urlHash = null;
    public int width = 0;
    public int height = 0;
    public int duration = 0;
    public long size = 0;
    public String md5 = null;
    public String fileName = null;

    private VideoAsset(String assetKey, long updatedTime, String name, String url, String urlHash,
                       String md5, long size, int width, int height, int duration, String fileName) {
        super(AssetType.VIDEO, assetKey, updatedTime, name);
        this.url = url;
        this.urlHash = urlHash;
        this.md5 = md5;
        this.size = size;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.fileName = fileName;
    }

    @Override
    public final boolean needsDownload() {
        return this.url != null && !this.url.startsWith("file://");
    }

    @Override
    public final boolean isFileBased() {
        return true;
    }

    public static VideoAsset parse(int campaignId, String assetKey, JSONObject assetDefinition) {
        try {
            // asset parameters
            long size = assetDefinition.getLong("size");
            // size, updated_time, width, height, duration and url are required, and a missing one
            // makes parse return null. The time is multiplied by 1000, so 5 becomes 5000.
            long updatedTime = assetDefinition.getLong("updated_time") * 1000;
            int width = assetDefinition.getInt("width");
            int height = assetDefinition.getInt("height");
            int duration = assetDefinition.getInt ("duration");
            String name = assetDefinition.optString("name", null);
            String md5 = assetDefinition.optString("md5", null);
            String url = assetDefinition.getString("url");

            // create urlHash
            String urlMD5 = StringUtils.hash(url);
            // Taking a substring of eight characters needs a hash at least that long. A shorter
            // one throws, and parse returns null.
            String urlHash = urlMD5.substring(0, 8);

            // create fileName
            String campaignIdStr = String.valueOf(campaignId);
            String campaignIdHash = campaignIdStr.substring(Math.max(0, campaignIdStr.length() - 5));
            String extension = StringUtils.getExtension(url);
            String fileName = String.format("%s_%s%s", campaignIdStr, urlHash, extension.equals("") ? "" : "." + extension);

            return new VideoAsset(assetKey, updatedTime, name, url, urlHash, md5, size, width, height, duration, fileName);
        }
        catch(Exception e) {
            Logger2.logException(e);
        }

        return null;
    }
}
