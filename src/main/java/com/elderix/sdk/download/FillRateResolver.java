/*
 * Starts ad units from a queue of candidates until a running product of per-unit terms falls to a
 * goal derived from targetFR. Each unit's term comes from ConfigStore.computeScore. A unit already
 * present under its ConfigStore key is reported as failed instead of started. Every other unit is
 * handed to ConfigStore.applyConfig with a JSON of placement details. The loop polls the shared
 * queue itself, so the candidate that ends it is returned to the caller unprocessed.
 */
package com.elderix.sdk.download;

import com.elderix.sdk.context.AdCallback;
import com.elderix.sdk.context.ConfigStore;
import com.elderix.sdk.context.SdkEnvironment;
import com.elderix.sdk.handler.AdUnitSource;
import com.elderix.sdk.config3.AdSourceState;
import com.elderix.sdk.model.Budget;
import com.elderix.sdk.model.FetchCandidate;
import com.elderix.sdk.util.Logger2;

import java.util.PriorityQueue;

import org.json.JSONException;
import org.json.JSONObject;

public final class FillRateResolver extends ResolverBase {

    public FillRateResolver(boolean debug) {
        super(debug);
    }

    /**
     * ad2Holder is processed unconditionally as the first unit and must have a non-null adSource;
     * batchId and the budget's group and placementName go into each unit's extra JSON.
     */
    final FetchCandidate resolveUnits(long batchId, Budget budget, FetchCandidate ad2Holder, SdkEnvironment sdkEnvironment, final ConfigStore configStore, double globalFR, double targetFR, PriorityQueue<FetchCandidate> adHolderQueue1,
                                      AdCallback callback) {

        final double firFR = 1D - targetFR;
        final double frOffset = sdkEnvironment.getLatitude();
        double cumuFFR = 1D;
        boolean hasReady = false;

        FetchCandidate currentAdHolder = ad2Holder;
        final String groupId = budget.group;

        // Keep resolving units while the cumulative fail rate stays above the goal
        do {
            hasReady = false;

            final AdSourceState unit = currentAdHolder.adSource;
            double ffr = configStore.computeScore(globalFR, unit, frOffset);
            // Applied before the key check, so a unit skipped as already running still lowers the
            // product. With targetFR 0.9 (goal 0.1) and ffr 0.5 per unit the product runs 0.5,
            // 0.25, 0.125, 0.0625, so four units are taken before the loop stops.
            cumuFFR *= (1D - ffr);

            String readyKey = configStore.formatKey(groupId, unit.sourceId);
            // A unit that already has an entry under its group and source key is not started
            // again; only onFailed is reported.
            if (configStore.containsKey(readyKey)) {
                if (callback != null) {
                    callback.onFailed(currentAdHolder, "has Ongoing Resolver");
                }
            } else {
                JSONObject extra = new JSONObject();
                try {
                    if (budget.placementName != null) {
                        extra.put("placement", budget.placementName);
                    }
                    extra.put("placement_group", groupId);
                    extra.put("batch_id", batchId);
                } catch (JSONException e) {
                    Logger2.error(e);
                }
                if (debug) {
                    Logger2.debug("    [" + groupId + "][" + unit.sourceId + "] unit start to resolve, provider[" + unit.priority + "]");
                }
                // These callbacks only log. onReady below is called once applyConfig returns,
                // whichever of them runs.
                configStore.applyConfig(currentAdHolder.adSource, new AdUnitSource() {

                    @Override
                    public final void prepare() {
                        if (debug) {
                            Logger2.debug("    [" + groupId + "][" + unit.sourceId + "] unit resolve success , provider[" + unit.priority + "]");
                        }
                    }

                    @Override
                    public final void dispose() {
                        if (debug) {
                            Logger2.debug("    [" + groupId + "][" + unit.sourceId + "] unit resolve fail , provider[" + unit.priority + "]");
                        }
                    }

                    @Override
                    public final AdSourceState getUnit() {
                        return unit;
                    }

                }, extra, groupId);
                if (callback != null) {
                    callback.onReady(currentAdHolder);
                }
            }

            currentAdHolder = adHolderQueue1.poll();
            // Continues only while the product is above the goal and the next candidate exists and
            // has no ad; a candidate with an ad ends the loop and is returned.
            hasReady = (firFR < cumuFFR && currentAdHolder != null && currentAdHolder.ad == null);

            if (debug) {
                Logger2.debug("    [" + groupId + "][" + unit.sourceId + "] unitFR[" + ffr + "]");
                Logger2.debug("    [" + groupId + "][" + unit.sourceId + "] cumuFFR[" + cumuFFR + "]");
                Logger2.debug("    [" + groupId + "][" + unit.sourceId + "] goal[" + firFR + "]");
                Logger2.debug("    [" + groupId + "][" + unit.sourceId + "] targetFR[" + targetFR + "]");
                Logger2.debug("    [" + groupId + "][" + unit.sourceId + "] frOffset[" + frOffset + "] req[" + unit.weight + "], resp[" + unit.timeoutSec + "]");
                Logger2.debug("    [" + groupId + "][" + unit.sourceId + "] unitGlobalFR[" + unit.ratio + "], globalFR[" + globalFR + "]");
                Logger2.debug("    [" + groupId + "] shouldKeepResolve[" + hasReady + "]");
                Logger2.debug("    =====================================");
            }
        } while (hasReady);

        // Depth is consumed once per call, however many units were started.
        budget.consumeDepth();

        if (debug) {
            Logger2.debug("    [" + groupId + "] consumed depth, hasRemainDepth[" + budget.hasRemainDepth() + "], hasAdHolder[" + (currentAdHolder != null) + "]");
        }

        return currentAdHolder;
    }

}
