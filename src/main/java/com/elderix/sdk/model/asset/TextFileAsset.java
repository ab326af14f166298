/*
 * Holds a text asset that is stored as a file. The file name is built from the last five
 * characters of the campaign id, the first eight characters of a hash of the text and an extension
 * that defaults to "txt". It is file-based, but needsDownload keeps the base value false. size
 * stays -1, since parse never sets it.
 */
package com.elderix.sdk.model.asset;

import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.StringUtils;

import org.json.JSONObject;

public final class TextFileAsset extends Asset {
    public String text = null;
    public String fileName = null;
    private String extension = null;
    public long size = -1;

    private TextFileAsset(String assetKey, String text, String extension, String fileName) {
        super(AssetType.TEXT_FILE, assetKey, 0, null);
        this.text = text;
        this.extension = extension;
        this.fileName = fileName;
    }

    public static TextFileAsset parse(int campaignId, String assetKey, JSONObject assetObj) {
        try {
            String text = assetObj.getString("text");
            // Unlike the URL-based assets, the dot is always added. For example, campaign 1234567
            // with no "extension" gives "34567_" plus the eight-character hash plus ".txt".
            String extension = assetObj.optString("extension", "txt");
            // create hash of the text
            String urlMD5 = StringUtils.hash(text);
            // The hash comes from the text itself, so the same text in the same campaign always
            // maps to the same file name.
            String urlHash = urlMD5.substring(0, 8);

            // build file name
            String campaignIdStr = String.valueOf(campaignId);
            String campaignIdHash = campaignIdStr.substring(Math.max(0, campaignIdStr.length() - 5));
            String fileName = String.format("%s_%s.%s", campaignIdHash, urlHash, extension);

            return new TextFileAsset(assetKey, text, extension, fileName);
        }
        catch(Exception e) {
            Logger2.logException(e);
        }

        return null;
    }

    @Override
    public final boolean isFileBased() {
        return true;
    }
}
