/*
 * Parses one ad-unit entry into a typed record and also keeps the input object as raw. Returns
 * null on failure, and AdSourceConfig skips those entries.
 */
package com.elderix.sdk.config3;

import com.elderix.sdk.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UnitConfig {
    public int providerId;
    public int unitId;
    public JSONArray weights;
    public JSONObject raw;
    public JSONObject props;

    /**
     * provider_id, unit_id, weights and props are required. The provider id is what AdSourceConfig
     * groups units by.
     */
    public static UnitConfig parseUnitConfig(JSONObject unitCfg) {
        try {
            UnitConfig cfg = new UnitConfig();
            cfg.raw = unitCfg;
            cfg.providerId = unitCfg.getInt("provider_id");
            cfg.unitId = unitCfg.getInt("unit_id");
            cfg.weights = unitCfg.getJSONArray("weights");
            cfg.props = unitCfg.getJSONObject("props");
            return cfg;
        } catch (Exception e) {
            Logger2.exception(e);
            return null;
        }
    }
}
