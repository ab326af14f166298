/*
 * Turns an HTTP response body into a JSONObject for a request whose JSON body and listener
 * delivery come from m. The body is decoded with the charset named in the response headers,
 * parsed, and returned with a cache entry built from the same headers.
 */
package com.android.volley.a;

import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request that parses the response body into a {@link JSONObject}.
 */
public final class l extends m<JSONObject> {

    private l(String url, com.android.volley.Response.Listener<JSONObject> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    /**
     * The byte argument is ignored; all setup goes through the private constructor.
     */
    public l(String url, com.android.volley.Response.Listener<JSONObject> listener, com.android.volley.Response.ErrorListener errorListener, byte unused) {
        this(url, listener, errorListener);
    }

    @Override
    protected final com.android.volley.Response<JSONObject> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        try {
            // The charset comes from the response headers, and utf-8 is used when none is named.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            JSONObject jsonObject = new JSONObject(jsonString);
            com.android.volley.Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
            return com.android.volley.Response.success(jsonObject, entry);
        } catch (UnsupportedEncodingException e) {
            // Both a bad charset and malformed JSON end as a ParseError instead of a thrown
            // exception.
            return com.android.volley.Response.error(new ParseError(e));
        } catch (JSONException e) {
            return com.android.volley.Response.error(new ParseError(e));
        }
    }
}
