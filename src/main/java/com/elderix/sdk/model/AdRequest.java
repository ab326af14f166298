/*
 * Plain mutable record of one ad request: its identifiers, readiness config, cache flag, payload,
 * start and end times, size and request info.
 */
package com.elderix.sdk.model;

import com.torrobex.sdk.RequestInfo;

public final class AdRequest {
    public String adId;

    public String uuid;
    public com.elderix.sdk.context.Readiness adConfig;
    public boolean isCached;

    public Object data;

    public long startTime;
    public long endTime;

    public int width;
    public int height;

    public RequestInfo requestInfo;
}
