/*
 * Asks each provider that has not yet sent its ad tag to request ad data, then settles readiness.
 * An exception reports the error and signals not-ready. An empty provider map signals ready at
 * once, since no provider can report READY later.
 */
package com.elderix.sdk.handler;

import com.elderix.sdk.util.ErrorReporter;

/**
 * Requests ad data from every provider that has not sent its ad tag yet
 * */
public final class ChildStopTask implements Runnable {

    final CampaignRepository repository;

    public ChildStopTask(CampaignRepository repository) {
        this.repository = repository;
    }

    @Override
    public final void run() {
        try {
            for(int j = 0; j < this.repository.providers.size(); j++) {
                AdNetworkProvider provider = this.repository.providers.valueAt(j);
                if (!provider.adTagSent) {
                    this.repository.providers.valueAt(j).requestAdData();
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(this.repository.eventListener, e);
            this.repository.notifyReady(false);
            return;
        }
        if (this.repository.providers.size() == 0)
            this.repository.notifyReady(true);
    }
}
