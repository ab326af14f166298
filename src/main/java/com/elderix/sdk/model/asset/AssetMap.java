/*
 * Holds a campaign's parsed assets keyed by upper-cased asset key. It also records which keys are
 * remote files and which asset types occur. parse builds the map from a JSON object and drops
 * entries that Asset.create cannot parse. The overridden put keeps remoteKeys and assetTypes in
 * step with every insertion.
 */
package com.elderix.sdk.model.asset;

import com.elderix.sdk.util.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public final class AssetMap extends HashMap<String, Asset> {
    public List<String> remoteKeys = new ArrayList<String>();
    public Set<AssetType> assetTypes = new HashSet<AssetType>();

    /**
     * The asset must not be null, because its type is read first. Putting the same remote key
     * twice adds it to remoteKeys twice, since that field is a list.
     */
    @Override
    public final Asset put(String key, Asset asset) {
        if (asset.type == AssetType.REMOTE_FILE) {
            remoteKeys.add(key);
        }
        assetTypes.add(asset.type);
        return super.put(key, asset);
    }

    public final boolean has(AdField adField) {
        // An enum's toString returns its constant name, such as "IMAGE1", and this matches the
        // upper-cased keys that parse stores.
        String key = adField.toString();
        return containsKey(key);
    }

    public final Asset get2(AdField adField) {
        String key = adField.toString();
        return get(key);
    }

    public static AssetMap parse(int campaignId, JSONObject assetsObj) {
        try {
            AssetMap assetMap = new AssetMap();
            Iterator<String> iter = assetsObj.keys();
            while(iter.hasNext()) {
                String assetKey = iter.next();
                JSONObject assetDefinition = assetsObj.getJSONObject(assetKey);
                Asset asset = Asset.create(campaignId, assetKey, assetDefinition);
                if (asset != null) {
                    // Upper-casing lets a JSON key such as "image1" match AdField.IMAGE1. Keys
                    // that differ only in case overwrite one another.
                    assetMap.put(assetKey.toUpperCase(), asset);
                }
            }
            return assetMap;
        }
        catch(Exception e) {
            Logger2.logException(e);
        }

        return null;
    }
}
