package com.torrobex.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elderix.sdk.cache.SdkCore;

/**
 * Wakes on the background-fetch alarm the SDK schedules and starts the fetch.
 */
public class ScheduleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SdkCore.getInstance(context).requestBackgroundFetch();
    }
}
