/*
 * Trigger response that collects the "urls" and "payloads" options at load time and hands both to
 * TrackingHelper.sendTracking when executed. The URLs are copied into extraKeys as strings, and
 * the payloads are kept as the raw JSON array in items. Parceling goes through the base class's
 * writeState and readState, so both arrays travel with the handler.
 */
package com.elderix.sdk.triggerresponse.handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.elderix.sdk.model.actions.TriggerResponse;
import com.elderix.sdk.triggerresponse.TrackingContext;
import com.elderix.sdk.triggerresponse.TrackingHelper;

import org.json.JSONArray;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls every third-party tracking URL of the response ("urls") and posts its payloads.
 */
public final class ThirdPartyTrackingHanlder extends TriggerResponse {

    public ThirdPartyTrackingHanlder() {
    }

    @Override
    public boolean load(JSONObject definition) throws JSONException {
        if (!super.load(definition)) {
            return false;
        }
        JSONArray urls = options.optJSONArray("urls");
        // A missing or non-array "urls" gives an empty array rather than null, so execute never
        // passes a null URL list.
        extraKeys = new String[urls == null ? 0 : urls.length()];
        for (int i = 0; i < extraKeys.length; i++) {
            // optString turns non-string entries into text, so ["a", 5] yields {"a", "5"}.
            extraKeys[i] = urls.optString(i);
        }
        // items stays null when "payloads" is absent or is not an array.
        items = options.optJSONArray("payloads");
        return true;
    }

    @Override
    public void execute(TrackingContext context) {
        TrackingHelper.sendTracking(context, extraKeys, items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        writeState(out);
    }

    public static final Parcelable.Creator<ThirdPartyTrackingHanlder> CREATOR = new Parcelable.Creator<ThirdPartyTrackingHanlder>() {
        @Override
        public ThirdPartyTrackingHanlder createFromParcel(Parcel in) {
            ThirdPartyTrackingHanlder response = new ThirdPartyTrackingHanlder();
            response.readState(in);
            return response;
        }

        @Override
        public ThirdPartyTrackingHanlder[] newArray(int size) {
            return new ThirdPartyTrackingHanlder[size];
        }
    };
}
