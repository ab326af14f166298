/*
 * Lists the supported asset kinds. parse maps a type string to a constant without regard to case
 * and returns UNKNOWN for names it does not recognise.
 */
package com.elderix.sdk.model.asset;

import com.elderix.sdk.util.Logger2;

public enum AssetType {
    UNKNOWN,
    IMAGE,
    VIDEO,
    REMOTE_FILE,
    TEXT_FILE,
    TEXT;

    public static AssetType parse(String typeStr) {
        try {
            String t = typeStr.toUpperCase();
            // valueOf throws for names not in the enum, and the catch below turns that into
            // UNKNOWN. For example, "video" becomes VIDEO and "audio" becomes UNKNOWN.
            return valueOf(t);
        }
        catch(Exception e) {
            Logger2.logFormat("Un-support asset type: %s", typeStr.toUpperCase());
            return AssetType.UNKNOWN;
        }
    }
}
