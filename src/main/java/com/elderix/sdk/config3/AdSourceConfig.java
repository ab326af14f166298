/*
 * Turns one ad-source JSON object into typed lookup tables. The provider and unit entries are
 * parsed by ProviderConfig and UnitConfig. Providers are keyed by provider id, and units are
 * grouped by provider id. The inventories and app sections are kept as raw JSON.
 */
package com.elderix.sdk.config3;

import android.util.SparseArray;

import com.elderix.sdk.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdSourceConfig {
    public long updatedTime;
    public SparseArray<ProviderConfig> providers;
    public SparseArray<List<UnitConfig>> units;
    public JSONArray inventories;
    public JSONObject app;

    public AdSourceConfig() {
    }

    /**
     * Returns null if any of providers, units, inventories or app is missing or has the wrong
     * type, or if the argument is null. A single bad provider or unit entry is only skipped,
     * because its parser returns null.
     */
    public static AdSourceConfig parseAdSourceConfig(JSONObject adSourceCfg) {
        try {
            AdSourceConfig cfg = new AdSourceConfig();
            JSONArray providerCfgs = adSourceCfg.getJSONArray("providers");
            JSONArray unitCfgs = adSourceCfg.getJSONArray("units");
            cfg.inventories = adSourceCfg.getJSONArray("inventories");
            cfg.app = adSourceCfg.getJSONObject("app");
            cfg.providers = new SparseArray<>();

            // Serves as the array index for both loops below.
            int unitCfg;
            ProviderConfig providerCfg;
            for(unitCfg = 0; unitCfg < providerCfgs.length(); ++unitCfg) {
                providerCfg = ProviderConfig.parseProviderConfig(providerCfgs.getJSONObject(unitCfg));
                if(providerCfg != null) {
                    // If a provider id appears twice, the later entry replaces the earlier one.
                    cfg.providers.put(providerCfg.providerId, providerCfg);
                }
            }

            cfg.units = new SparseArray<>();

            for(unitCfg = 0; unitCfg < unitCfgs.length(); ++unitCfg) {
                UnitConfig providerCfg1 = UnitConfig.parseUnitConfig(unitCfgs.getJSONObject(unitCfg));
                if(providerCfg1 != null) {
                    // Creates each provider's list the first time that provider is seen, so units
                    // keep their input order within a provider.
                    if(cfg.units.get(providerCfg1.providerId) == null) {
                        cfg.units.put(providerCfg1.providerId, new ArrayList<>());
                    }

                    cfg.units.get(providerCfg1.providerId).add(providerCfg1);
                }
            }

            // Optional field that defaults to 0 when absent.
            cfg.updatedTime = adSourceCfg.optLong("updated_time", 0L);
            return cfg;
        } catch (Exception e) {
            Logger2.exception(e);

            // Logs the whole input, or a null notice, so the failing payload can be seen. The
            // nested catch keeps logging itself from throwing out of the parser.
            try {
                if(adSourceCfg != null) {
                    Logger2.debug(adSourceCfg.toString(), new Object[0]);
                } else {
                    Logger2.debug("AdSourceCfg is null !", new Object[0]);
                }
            } catch (Exception e1) {
                Logger2.exception(e1);
            }

            return null;
        }
    }
}
