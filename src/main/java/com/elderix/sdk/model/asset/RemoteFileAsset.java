/*
 * Parses and holds a file asset that must always be fetched from its URL. It records the size,
 * optional checksum and a local file name built from the last five characters of the campaign id
 * and the first eight characters of the URL's hash. The update time is 0 and the name is null.
 */
package com.elderix.sdk.model.asset;

import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.StringUtils;

import org.json.JSONObject;

public final class RemoteFileAsset extends Asset {
    public long size = 0;
    public String url = null;
    public String md5 = null;
    public String fileName = null;

    private RemoteFileAsset(String assetKey, String url, String md5, String fileName, long size) {
        super(AssetType.REMOTE_FILE, assetKey, 0, null);
        this.size = size;
        this.url = url;
        this.md5 = md5;
        this.fileName = fileName;
    }

    @Override
    public final boolean needsDownload() {
        // Always true, whatever the URL scheme.
        return true;
    }

    @Override
    public final boolean isFileBased() {
        return true;
    }

    public static RemoteFileAsset parse(int campaignId, String assetKey, JSONObject assetDefinition) {
        try {
            // asset parameters
            long size = assetDefinition.getLong("size");
            String md5 = assetDefinition.optString("md5", null);
            String url = assetDefinition.getString("url");

            // create urlHash
            String urlMD5 = StringUtils.hash(url);
            String urlHash = urlMD5.substring(0, 8);

            // create fileName
            String campaignIdStr = String.valueOf(campaignId);
            // For example, campaign 1234567 gives "34567", and 42 stays "42".
            String campaignIdHash = campaignIdStr.substring(Math.max(0, campaignIdStr.length() - 5));
            String extension = StringUtils.getExtension(url);
            String fileName = String.format("%s_%s%s", campaignIdHash, urlHash, extension.equals("") ? "" : "." + extension);

            return new RemoteFileAsset(assetKey, url, md5, fileName, size);
        }
        catch(Exception e) {
            Logger2.logException(e);
        }

        return null;
    }
}
