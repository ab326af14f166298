/*
 * Parses one provider entry from the ad-source JSON into a typed record. Returns null on any
 * failure, and AdSourceConfig skips those entries.
 */
package com.elderix.sdk.config3;

import com.elderix.sdk.util.Logger2;

import org.json.JSONObject;

public final class ProviderConfig {
    public String name;
    public String type;
    public String url;
    public int providerId;
    public long updatedTime;
    public JSONObject props;

    /**
     * provider_id, url, updated_time, type, name and props are all required. If any is missing or
     * mistyped, the whole entry becomes null.
     */
    public static ProviderConfig parseProviderConfig(JSONObject providerCfg) {
        try {
            ProviderConfig cfg = new ProviderConfig();
            cfg.providerId = providerCfg.getInt("provider_id");
            cfg.url = providerCfg.getString("url");
            cfg.updatedTime = providerCfg.getLong("updated_time");
            cfg.type = providerCfg.getString("type");
            cfg.name = providerCfg.getString("name");
            cfg.props = providerCfg.getJSONObject("props");
            // Writes the id and name into props, replacing any keys of the same name there.
            cfg.props.put("provider_id", cfg.providerId);
            cfg.props.put("name", cfg.name);
            return cfg;
        } catch (Exception e) {
            Logger2.exception(e);
            return null;
        }
    }

    /**
     * Private, so instances come only from parseProviderConfig.
     */
    private ProviderConfig() {
    }
}
