/*
 * Parses the geo service's JSON answer into plain public fields and keeps the source object in
 * json. Keys that are absent leave the strings null, the two ids at -1 and the coordinates at
 * their initial values.
 */
package com.elderix.sdk.model;

import org.json.JSONObject;

/**
 * What the geo service says about the device's network location.
 */
public final class GeoInfo {
    public JSONObject json;
    public String ip;
    public String ipv6;
    public String countryCode;
    public int geoId = -1;
    public String geoGroupId;
    public int segmentId = -1;
    public double latitude = 1.0;
    public double longitude = 0.0;

    /**
     * json must not be null. A missing "lat" keeps latitude at 1.0 and a missing "long" keeps
     * longitude at 0.0, because each falls back to the field's current value.
     */
    public static GeoInfo fromJson(JSONObject json) {
        GeoInfo info = new GeoInfo();
        info.json = json;
        info.ip = json.optString("ip", null);
        info.ipv6 = json.optString("ipv6", null);
        info.countryCode = json.optString("country_code", null);
        info.geoId = json.optInt("geo_id", -1);
        info.geoGroupId = json.optString("geo_group_id", null);
        info.segmentId = json.optInt("segment_id", -1);
        info.latitude = json.optDouble("lat", info.latitude);
        info.longitude = json.optDouble("long", info.longitude);
        return info;
    }
}
