/*
 * Keeps a response's raw JSON text together with its parsed object. A null string yields null
 * rather than an empty instance, while malformed text throws JSONException.
 */
package com.elderix.sdk.triggerresponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParams
{
    String raw = null;
    JSONObject json = null;
    
    public static ResponseParams parse(String str) throws JSONException
    {
        ResponseParams params = null;
        
        if( str != null )
        {
            params = new ResponseParams();
            params.raw = str;
            params.json = new JSONObject(params.raw);
        }
        
        return params;
    }
    
    public final boolean has(String key)
    {
        return json != null && json.has(key);
    }
    
    public final String getString(String key)
    {
        // optString returns an empty string for a missing key. Null comes back only once the
        // parsed object has been cleared, as TrackingContext.release does.
        return json != null ? json.optString(key) : null;
    }
    
    @Override
    public final String toString()
    {
        return raw != null ? raw : "";
    }
}
