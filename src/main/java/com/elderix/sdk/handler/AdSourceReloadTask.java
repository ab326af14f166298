/*
 * Rebuilds the repository's ad network providers from the ad source configuration, reading the
 * stored `.ad_source` JSON only when no configuration is in memory. A new provider is built for
 * each configured provider and started before any old provider is touched. Pending unit requests
 * are disposed in between. The provider map is then swapped and the old providers are stopped. An
 * exception reports the error and signals not-ready; an empty new map signals ready at once, and
 * otherwise readiness waits for the providers' READY events.
 */
package com.elderix.sdk.handler;

import android.util.SparseArray;

import com.elderix.script.ObjectCache;
import com.elderix.sdk.config3.AdSourceConfig;
import com.elderix.sdk.config3.ProviderConfig;
import com.elderix.sdk.util.ErrorReporter;

import org.json.JSONObject;

public final class AdSourceReloadTask implements Runnable {
    final CampaignRepository repository;

    public AdSourceReloadTask(CampaignRepository repository) {
        this.repository = repository;
    }

    @Override
    public final void run() {
        try {
            // The stored file is a fallback only, so a configuration already adopted by
            // saveAdSource is used as it is.
            if (this.repository.adSourceConfig == null) {
                JSONObject jsonObject = this.repository.keyValueStore.readJson(".ad_source");
                if (jsonObject != null)
                    this.repository.adSourceConfig = AdSourceConfig.parseAdSourceConfig(jsonObject);
            }
            // New providers are collected in a separate map keyed by provider id, so the live
            // repository.providers map stays untouched until the swap below.
            SparseArray<AdNetworkProvider> sparseArray = new SparseArray<AdNetworkProvider>();
            if(this.repository.adSourceConfig != null) {
                this.repository.engine.loadApp(this.repository.adSourceConfig.app);
                for (int i = 0; i < this.repository.adSourceConfig.providers.size(); i++) {
                    ProviderConfig providerConfig = this.repository.adSourceConfig.providers.valueAt(i);
                    AdNetworkProvider adNetworkProvider = new AdNetworkProvider(this.repository,
                            this.repository.adSourceConfig.app,
                            this.repository.adSourceConfig.inventories,
                            providerConfig, this.repository.adSourceConfig.units.get(providerConfig.providerId));
                    sparseArray.put(providerConfig.providerId, adNetworkProvider);
                }
            }
            // The shared object cache is emptied before the new providers start, so they begin
            // without entries from earlier script runs.
            ObjectCache.getInstance().clear();
            for(int j = 0; j < sparseArray.size(); j++)
                sparseArray.valueAt(j).start();
            // Requests in flight belong to the old providers, so each one is disposed and the map
            // emptied under its own lock.
            synchronized(this.repository.pendingRequests) {
                for (final AdUnitSource loader : this.repository.pendingRequests.values())
                    loader.dispose();
                this.repository.pendingRequests.clear();
            }
            // The old providers are stopped only after the field points at the new map.
            SparseArray<AdNetworkProvider> sparseArray2 = this.repository.providers;
            this.repository.providers = sparseArray;
            for(int k = 0; k < sparseArray2.size(); k++) {
                ((AdNetworkProvider) sparseArray2.valueAt(k)).stop();
            }
        } catch (Throwable e) {
            ErrorReporter.report(this.repository.eventListener, e);
            this.repository.notifyReady(false);
            return;
        }
        // With zero providers no provider exists to send READY through handleServerEvent, so
        // readiness is reported here.
        if (this.repository.providers.size() == 0)
            this.repository.notifyReady(true);
    }
}
