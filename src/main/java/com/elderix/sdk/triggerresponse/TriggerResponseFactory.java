/*
 * Builds trigger-response handlers, either from an event type or from a JSON object's action name;
 * a JSON-built handler is kept only when it loads.
 */
package com.elderix.sdk.triggerresponse;

import com.elderix.sdk.model.actions.TriggerResponse;
import com.elderix.sdk.triggerresponse.handlers.CommonHandler;
import com.elderix.sdk.triggerresponse.handlers.CustomHandler;
import com.elderix.sdk.triggerresponse.handlers.InstallHandler;
import com.elderix.sdk.triggerresponse.handlers.RedirectHandler;
import com.elderix.sdk.triggerresponse.handlers.ThirdPartyTrackingHanlder;
import com.elderix.sdk.tracking.EventType;
import com.elderix.sdk.util.Logger2;

import org.json.JSONObject;

public final class TriggerResponseFactory
{
    public static TriggerResponse createCommon(EventType eventType, boolean decrement)
    {
        // The event's wire name is passed as both of the first two constructor arguments.
        String strEventType = EventType.toWireName(eventType);
        return new CommonHandler(strEventType, strEventType, decrement);
    }

    public static TriggerResponse fromJson(JSONObject json)
    {
        TriggerResponse response = null;
        
        try
        {
            TriggerResponse handler;
            // The action is matched case-insensitively. A missing or unrecognised action,
            // including the empty default, falls back to CommonHandler rather than failing.
            String key = json.optString("action", "").toUpperCase();
            if( key.equals("REDIRECT") )
            {
                handler = new RedirectHandler();
            }
            else if( key.equals("INSTALL") )
            {
                handler = new InstallHandler();
            }
            else if( key.equals("TRACKING") )
            {
                handler = new ThirdPartyTrackingHanlder();
            }
            else if( key.equals("CUSTOM") )
            {
                handler = new CustomHandler();
            }
            else
            {
                handler = new CommonHandler();
            }
        
            // A handler whose load returns false, or any exception while choosing or loading it,
            // yields null, so callers must handle a null result.
            if( handler.load(json) )
            {
                response = handler;
            }
        }
        catch (Exception ex)
        {
            Logger2.logException(ex);
        }
        
        return response;
    }
}
