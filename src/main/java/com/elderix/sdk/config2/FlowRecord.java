/*
 * Holds the outcome and timing of one config update flow: FlowRecordMap sets flow and startTime in
 * begin(), then state and endTime in setResult().
 */
package com.elderix.sdk.config2;

final class FlowRecord {
    final ConfigUpdater owner;

    FlowType flow;
    FlowState state;
    long startTime;
    long endTime;

    FlowRecord(ConfigUpdater owner) {
        this.owner = owner;

        this.flow = FlowType.NONE;
        this.state = FlowState.NONE;
        this.startTime = 0;
        this.endTime = 0;
    }

    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Flow[");
        sb.append(flow.toString());
        sb.append("] State[");
        sb.append(state);
        sb.append("] start[");
        sb.append(startTime);
        sb.append("] end[");
        sb.append(endTime);
        sb.append("] total[");
        // Duration in milliseconds, meaningful only once setResult() has stamped endTime.
        sb.append(endTime - startTime);
        sb.append(" ms]");

        return sb.toString();
    }
}
