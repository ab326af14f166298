/*
 * Trigger response that opens the "url" option through TriggerResponse.open and passes its inApp
 * flag, so the same URL can be opened either way. It differs from InstallHandler only in that
 * flag. load must succeed before execute, and parceling goes through the base class's writeState
 * and readState.
 */
package com.elderix.sdk.triggerresponse.handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.elderix.sdk.model.actions.TriggerResponse;
import com.elderix.sdk.triggerresponse.TrackingContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the response URL, in the in-app browser when "inapp" is set.
 */
public final class RedirectHandler extends TriggerResponse {

    public RedirectHandler() {
    }

    @Override
    public boolean load(JSONObject definition) throws JSONException {
        if (!super.load(definition)) {
            return false;
        }
        // A definition without "url" leaves url null, and execute still passes it on.
        url = options.optString("url", null);
        return true;
    }

    @Override
    public void execute(TrackingContext context) {
        TriggerResponse.open(inApp, context.getContext(), context.getMacroProvider(), url, context.params);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        writeState(out);
    }

    public static final Parcelable.Creator<RedirectHandler> CREATOR = new Parcelable.Creator<RedirectHandler>() {
        @Override
        public RedirectHandler createFromParcel(Parcel in) {
            RedirectHandler response = new RedirectHandler();
            // The fresh handler is filled only by readState, which must read back what writeState
            // wrote in writeToParcel.
            response.readState(in);
            return response;
        }

        @Override
        public RedirectHandler[] newArray(int size) {
            return new RedirectHandler[size];
        }
    };
}
