/*
 * Base type for ad assets, holding the key, type, update time and name shared by every kind.
 * create reads the "type" string of an asset definition and hands off to the parser for that kind.
 * It returns null for an unknown type or when parsing fails. needsDownload and isFileBased default
 * to false and are overridden per kind.
 */
package com.elderix.sdk.model.asset;

import com.elderix.sdk.util.Logger2;

import org.json.JSONObject;

public abstract class Asset {
    private String key = null;
    public AssetType type = AssetType.UNKNOWN;
    public long updatedTime = 0;
    private String name = null;

    protected Asset(AssetType type, String key, long updatedTime, String name) {
        this.type = type;
        this.key = key;
        this.updatedTime = updatedTime;
        this.name = name;
    }

    public boolean needsDownload() {
        return false;
    }

    public boolean isFileBased() {
        return false;
    }

    /**
     * A missing "type" field throws and is caught here. The result is then null, as it also is
     * when the chosen parser returns null.
     */
    public static Asset create(int campaignId, String assetKey, JSONObject assetDefinition) {
        try {
            String typeStr = assetDefinition.getString("type");
            AssetType type = AssetType.parse(typeStr);
            // UNKNOWN has no case, so it falls out of the switch and reaches return null.
            switch(type) {
                case IMAGE:
                    return ImageAsset.parse(campaignId, assetKey, assetDefinition);
                case VIDEO:
                    return VideoAsset.parse(campaignId, assetKey, assetDefinition);
                case TEXT:
                    return TextAsset.parse(assetKey, assetDefinition);
                case TEXT_FILE:
                    return TextFileAsset.parse(campaignId, assetKey, assetDefinition);
                case REMOTE_FILE:
                    return RemoteFileAsset.parse(campaignId, assetKey, assetDefinition);
            }
        }
        catch(Exception e) {
            Logger2.logException(e);
        }
        return null;
    }
}
