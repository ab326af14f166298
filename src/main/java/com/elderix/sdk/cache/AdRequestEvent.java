package com.elderix.sdk.cache;

import com.elderix.sdk.config2.FileCache;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.tracking.EventType;

import org.json.JSONObject;

import java.util.List;

/**
 * One ad event on its way from a request or block to the campaign's trigger response: what
 * happened, to which ad, where, and the playback state at that moment.
 */
public final class AdRequestEvent {
    public Ad2 ad;
    public EventType eventType;
    public String eventKey;
    public String token;
    public int place;
    public int placeType;
    public String placement;
    public String placementName;
    public String placementKey = "*";
    public boolean firstTime;
    public boolean shouldSend;
    public boolean cannotDeliver;
    public List<String> urls;
    public int eventState;
    public int status;
    public int formatType;
    public JSONObject cachedJson;
    public String errorMessage;
    public int reason;
    public String description;
    public long appRequestToken;
    public int seqNo;
    public int adBreakType;
    public long adBreakValue;
    public long cppt;
    public int cuePointType;
    public long cuePointValue;
    public long playbackPosition;
    public int displayMode;
    public int videoTime;
    public long endTime;
    public long viewableTime;
    public int videoDuration;
    public long elapsedTime;
    public FileCache deviceSettings;
}
