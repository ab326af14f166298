package com.elderix.sdk.model.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.elderix.sdk.handler.MacroValues;
import com.elderix.sdk.triggerresponse.ResponseParams;
import com.elderix.sdk.triggerresponse.TrackingContext;
import com.elderix.sdk.triggerresponse.TrackingHelper;
import com.elderix.sdk.util.Logger2;
import com.elderix.sdk.util.StringUtils;
import com.torrobex.sdk.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TriggerResponse implements Parcelable {
    protected String action = null;
    protected String url = null;
    protected String[] extraKeys = null;
    protected boolean inApp = false;
    /**
     * Defaults to true and stays true unless the definition sets "repeatable".
     */
    protected boolean repeatable = true;
    protected JSONArray items = null;
    protected TrackingContext context = null;
    protected JSONObject definition = null;
    protected JSONObject options = null;
    protected JSONArray actions = null;

    /**
     * Returns false for null input without touching any field. Otherwise it stores the definition
     * and overwrites action, inApp and repeatable only when their keys are present, so values from
     * the defaults or from an earlier load survive when the keys are missing.
     */
    public boolean load(JSONObject definition) throws JSONException {
        if(definition == null)
            return false;

        this.definition = definition;

        if(this.definition.has("action"))
            action = this.definition.optString("action");
        if(this.definition.has("inapp"))
            inApp = this.definition.optBoolean("inapp", false);
        if(this.definition.has("repeatable"))
            repeatable = this.definition.optBoolean("repeatable", true);

        // A non-object value under "option" makes getJSONObject throw, and the JSONException
        // reaches the caller. After a successful load, options is never null.
        if(this.definition.has("option"))
            options = this.definition.getJSONObject("option");
        else
            options = new JSONObject();

        return true;
    }

    public abstract void execute(TrackingContext context);

    public String getUrl() {
        // Returns an empty string rather than null when no URL has been set.
        return url != null ? url.toString() : "";
    }

    public final JSONArray getActions() {
        return actions;
    }

    /**
     * Returns silently when the context is null or the URL is empty. Every failure is caught here
     * and not reported back to the caller.
     */
    public static void open(boolean shouldOpenInWebView, Context context, MacroValues macroValues,
                            String urlString, ResponseParams responseParams) {
        try {
            if(context == null || StringUtils.isEmpty(urlString))
                return;

            String url = TrackingHelper.replaceMacros(urlString, macroValues, responseParams);
            String lowerUrl = url.toLowerCase();
            boolean isWebUrl = lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://");

            if(shouldOpenInWebView && isWebUrl) {
                String mUrlPath = url;
                Intent intent = new Intent();
                intent.setClass(context, WebViewActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that
                // is not an Activity. It is set on every intent in this method.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                // The resolved URL is passed to WebViewActivity under the extra key "mUrlPath".
                bundle.putString("mUrlPath", mUrlPath);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
            else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        catch(ActivityNotFoundException e) {
            // Macros are resolved again because the resolved URL from the try block is out of
            // scope here.
            String url = TrackingHelper.replaceMacros(urlString, macroValues, responseParams);
            boolean isFacebookUrl = url.toLowerCase().startsWith("fb://");
            String[] fbUrlParams = url.split("/");

            // fall back to the web page when no app handles the fb:// link
            if(isFacebookUrl && fbUrlParams.length >= 4) {
                String facebookWebUrl = String.format("https://www.facebook.com/%s", fbUrlParams[3]);
                try {
                    Uri uri = Uri.parse(facebookWebUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                catch(ActivityNotFoundException e2) {
                }
                catch(Exception e2) {
                }
            }
        }
        catch(Exception e) {
        }
    }

    public final boolean isInApp() {
        return inApp;
    }

    public final boolean isRepeatable() {
        return repeatable;
    }

    /**
     * Only the JSON definition goes into the parcel, and "{}" is written when none is loaded.
     * Subclass fields are not written here.
     */
    protected final void writeState(Parcel out) {
        String def = definition != null ? definition.toString() : "{}";
        out.writeString(def);
    }

    /**
     * Must read in the same order that writeState wrote. The fields are rebuilt through load. A
     * parse failure is logged and leaves the fields at their current values.
     */
    protected final void readState(Parcel out) {
        String def = out.readString();
        if (def != null) {
            try {
                definition = new JSONObject(def);
                this.load(definition);
            } catch (JSONException e) {
                Logger2.logException(e);
            }
        }
    }
}
