/*
 * Tracks one FlowRecord per FlowType for the config updater; its own methods synchronize on the
 * map. begin() creates a record only on the first call for a type, so a repeated begin keeps the
 * original start time, and setResult() records an outcome only for types already begun.
 */
package com.elderix.sdk.config2;

import android.widget.Toast;

import com.elderix.sdk.config.ServerConfig;

import java.util.HashMap;

final class FlowRecordMap extends HashMap<FlowType, FlowRecord> {
    final ConfigUpdater owner;

    FlowRecordMap(ConfigUpdater owner) {
        this.owner = owner;
    }

    public final synchronized void begin(final FlowType flowType) {
        // A type already present is left untouched, keeping its first start time.
        if (!containsKey(flowType)) {
            FlowRecord flowRecord = new FlowRecord(owner);
            flowRecord.flow = flowType;
            flowRecord.startTime = System.currentTimeMillis();
            put(flowType, flowRecord);
        }
    }

    public final synchronized void setResult(final FlowType flowType, FlowState flowState) {
        // A result for a type that was never begun is ignored.
        if (containsKey(flowType)) {
            get(flowType).state = flowState;
            get(flowType).endTime = System.currentTimeMillis();

            // Only a SUCCESS result in debug mode shows a toast.
            if (ServerConfig.debugEnabled && flowState == FlowState.SUCCESS) {
                // Posting to owner's handler shows the toast on that handler's thread instead of
                // the caller's.
                owner.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(owner.sdk.context, "Update config: " + flowType.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    public final synchronized boolean isSuccess(FlowType flowType) {
        // Unknown types and records still in NONE, FAILED or DOES_NOT_NEED_UPDATE all give false.
        return containsKey(flowType)
                && get(flowType).state == FlowState.SUCCESS;
    }

    @Override
    public final String toString() {
        long totalTime = 0;
        StringBuilder sb = new StringBuilder();
        // An empty map gives an empty string.
        if (size() > 0) {
            for (FlowRecord record : values()) {
                sb.append(record);
                sb.append("\n");

                // Sums each record's duration, so records of 120 ms and 80 ms give Total Time[200
                // ms].
                totalTime += (record.endTime - record.startTime);
            }
            sb.append("Total Time[");
            sb.append(totalTime);
            sb.append(" ms]\n");
        }
        return sb.toString();
    }
}
