package com.torrobex.sdk;

import android.content.Context;

import com.elderix.sdk.cache.SdkCore;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * App-wide settings of the ad SDK.
 */
public final class I2WAPI {

    public static void setAudienceTargetingTags(Context context, List<String> tags) {
        SdkCore.getInstance(context).setAudienceTargeting(tags);
    }

    /**
     * A null listener removes the current one. The SDK keeps only a weak reference.
     */
    public static void setAdUrlLoadingListener(Context context, AdUrlLoadingListener listener) {
        SdkCore core = SdkCore.getInstance(context);
        if (core.coreService != null) {
            core.coreService.urlListenerRef = listener == null ? null : new WeakReference<Object>(listener);
        }
    }
}
