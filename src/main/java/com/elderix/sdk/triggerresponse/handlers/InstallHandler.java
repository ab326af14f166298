/*
 * Trigger response that, once its JSON definition is loaded, opens the "url" option through
 * TriggerResponse.open with the in-app flag turned off. load must succeed before execute, which
 * reads url. The Parcelable methods pass the handler's state through the base class's writeState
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
 * Sends the user to the app store page in the response URL.
 */
public final class InstallHandler extends TriggerResponse {

    public InstallHandler() {
    }

    @Override
    public boolean load(JSONObject definition) throws JSONException {
        // When the base class rejects the definition, url is left as it was and false is returned.
        if (!super.load(definition)) {
            return false;
        }
        url = options.optString("url", null);
        return true;
    }

    @Override
    public void execute(TrackingContext context) {
        // RedirectHandler passes its inApp flag here; this handler always passes false.
        TriggerResponse.open(false, context.getContext(), context.getMacroProvider(), url, context.params);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        writeState(out);
    }

    public static final Parcelable.Creator<InstallHandler> CREATOR = new Parcelable.Creator<InstallHandler>() {
        @Override
        public InstallHandler createFromParcel(Parcel in) {
            InstallHandler response = new InstallHandler();
            // The fresh handler is filled only by readState, which must read back what writeState
            // wrote in writeToParcel.
            response.readState(in);
            return response;
        }

        @Override
        public InstallHandler[] newArray(int size) {
            return new InstallHandler[size];
        }
    };
}
