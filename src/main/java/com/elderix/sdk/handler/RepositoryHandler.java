package com.elderix.sdk.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class RepositoryHandler extends Handler {

    final CampaignRepository repository;

    public RepositoryHandler(CampaignRepository repository, Looper looper) {
        super(looper);
        this.repository = repository;
    }

    /**
     * Messages are ignored; only posted runnables do work.
     */
    @Override
    public final void handleMessage(Message msg) {}
}
