/*
 * A plain mutable record of one ad source's runtime state: priority, score, weight, ratio, timing,
 * retry, and enabled or paused flags.
 */
package com.elderix.sdk.config3;

import com.elderix.sdk.model.AdProvider;
import com.elderix.sdk.model.FreqCapConfig;

import org.json.JSONObject;

public final class AdSourceState implements Cloneable {
    public String label;
    public String tag;
    public int priority;
    public String[] tags;
    public double score;
    public JSONObject extras;
    public AdProvider provider;
    public FreqCapConfig unit;
    public int retryCount;
    public long lastUpdateTime;
    public long expireTime;
    public boolean enabled;
    public boolean paused;
    public long cacheTime;
    public int sourceId;
    public int timeoutSec;
    public int weight;
    public double ratio;

    public AdSourceState() {
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
