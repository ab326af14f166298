/*
 * Defines a trigger response whose URL, payloads and actions come from the served config. On
 * execute it hands the URL and payloads to TrackingHelper and keeps actions for other code to use.
 * It is sent through Parcels using the inherited writeState and readState pair.
 */
package com.elderix.sdk.triggerresponse.handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.elderix.sdk.model.actions.TriggerResponse;
import com.elderix.sdk.triggerresponse.TrackingContext;
import com.elderix.sdk.triggerresponse.TrackingHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A response whose steps the config lists as "actions"; its URL is tracked like a common one.
 */
public final class CustomHandler extends TriggerResponse {

    public CustomHandler() {
    }

    /**
     * Reads the options fields only after super.load accepts the definition. A false result leaves
     * them unset.
     */
    @Override
    public boolean load(JSONObject definition) throws JSONException {
        if (!super.load(definition)) {
            return false;
        }
        url = options.optString("url", null);
        items = options.optJSONArray("payloads");
        actions = options.optJSONArray("actions");
        return true;
    }

    @Override
    public void execute(TrackingContext context) {
        // A null URL is passed as a null array, so only the payloads are sent.
        TrackingHelper.sendTracking(context, url == null ? null : new String[]{url}, items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // createFromParcel must rebuild, through readState, exactly what writeState writes here.
        writeState(out);
    }

    /**
     * Rebuilds the response from a fresh instance, so no config is needed when it is unparcelled.
     */
    public static final Parcelable.Creator<CustomHandler> CREATOR = new Parcelable.Creator<CustomHandler>() {
        @Override
        public CustomHandler createFromParcel(Parcel in) {
            CustomHandler response = new CustomHandler();
            response.readState(in);
            return response;
        }

        @Override
        public CustomHandler[] newArray(int size) {
            return new CustomHandler[size];
        }
    };
}
