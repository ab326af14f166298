/*
 * Holds a plain text asset, parsed from the required "text" field. It has no file and no download,
 * an update time of 0 and a null name. When "text" is missing or not usable as a string, parse
 * logs the error and returns null.
 */
package com.elderix.sdk.model.asset;

import com.elderix.sdk.util.Logger2;

import org.json.JSONObject;

public final class TextAsset extends Asset {
    public String text = null;

    private TextAsset(String assetKey, String text) {
        super(AssetType.TEXT, assetKey, 0, null);
        this.text = text;
    }

    public static TextAsset parse(String assetKey, JSONObject assetObj) {
        try {
            String text = assetObj.getString("text");
            return new TextAsset(assetKey, text);
        }
        catch(Exception e) {
            Logger2.logException(e);
        }

        return null;
    }
}
