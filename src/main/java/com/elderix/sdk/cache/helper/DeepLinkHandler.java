package com.elderix.sdk.cache.helper;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.elderix.sdk.cache.EventType;
import com.elderix.sdk.cache.PersistentStore;
import com.elderix.sdk.config2.AdRepository;

/**
 * Ad preview links (hosts "adpreview" and "crystalexpress") become a TASK_ADPREVIEW event carrying
 * the link; the same link twice in a row starts one preview.
 */
public final class DeepLinkHandler {
    private final Context context;
    private AdRepository repository = null;
    private PersistentStore dispatcher = null;
    private Uri lastPreview = null;

    public DeepLinkHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The repository and dispatcher used when handlePreview is given none.
     */
    public final void initialize(Context context, AdRepository repository, PersistentStore dispatcher) {
        this.repository = repository;
        this.dispatcher = dispatcher;
    }

    public final void handlePreview(Uri uri, Activity activity, AdRepository repository, PersistentStore dispatcher) {
        PersistentStore target = dispatcher != null ? dispatcher : this.dispatcher;
        if (uri == null || target == null || uri.equals(this.lastPreview)) {
            return;
        }
        this.lastPreview = uri;
        Bundle data = new Bundle();
        data.putInt("type", EventType.TASK_ADPREVIEW.ordinal());
        data.putString("url", uri.toString());
        target.dispatch(data);
    }
}
