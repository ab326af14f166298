package com.elderix.sdk.triggerresponse.handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.elderix.sdk.model.actions.TriggerResponse;
import com.elderix.sdk.triggerresponse.TrackingContext;
import com.elderix.sdk.triggerresponse.TrackingHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The default response of an event: its tracking URL (or the request's TRACKING_URLS) and
 * payloads are queued for upload; progress actions are kept for the video tracker.
 */
public final class CommonHandler extends TriggerResponse {
    private String event;

    public CommonHandler() {
    }

    /**
     * The built-in response of an event that the served config does not define.
     */
    public CommonHandler(String action, String event, boolean repeatable) {
        this.action = action;
        this.event = event;
        this.repeatable = repeatable;
    }

    @Override
    public boolean load(JSONObject definition) throws JSONException {
        if (!super.load(definition)) {
            return false;
        }
        url = options.optString("url", null);
        items = options.optJSONArray("payloads");
        actions = options.optJSONArray("actions");
        event = definition.optString("event", event);
        return true;
    }

    @Override
    public void execute(TrackingContext context) {
        TrackingHelper.sendTracking(context, url == null ? null : new String[]{url}, items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        writeState(out);
    }

    public static final Parcelable.Creator<CommonHandler> CREATOR = new Parcelable.Creator<CommonHandler>() {
        @Override
        public CommonHandler createFromParcel(Parcel in) {
            CommonHandler response = new CommonHandler();
            response.readState(in);
            return response;
        }

        @Override
        public CommonHandler[] newArray(int size) {
            return new CommonHandler[size];
        }
    };
}
