/*
 * Handler bound to the given looper, holding a reference to the repository; handleMessage is
 * empty, so sent messages are ignored and only posted runnables do work.
 */
package com.elderix.sdk.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class CampaignRepositoryHandler extends Handler {

    final CampaignRepository repository;

    public CampaignRepositoryHandler(CampaignRepository repository, Looper looper) {
        super(looper);
        this.repository = repository;
    }

    @Override
    public final void handleMessage(Message msg) {}
}
