package com.android.volley.a;

import com.android.volley.ParseError;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request that parses the response body into a {@link JSONObject}.
 */
public final class l extends m<JSONObject> {

    private l(String url, com.android.volley.p<JSONObject> listener, com.android.volley.o errorListener) {
        super(url, listener, errorListener);
    }

    public l(String url, com.android.volley.p<JSONObject> listener, com.android.volley.o errorListener, byte unused) {
        this(url, listener, errorListener);
    }

    @Override
    protected final com.android.volley.n<JSONObject> a(com.android.volley.i response) {
        try {
            // The charset comes from h.a given response.c, with "utf-8" passed as the second
            // argument.
            String jsonString = new String(response.b,
                    h.a(response.c, "utf-8"));
            JSONObject jsonObject = new JSONObject(jsonString);
            // The cache entry from h.a is returned together with the parsed object.
            com.android.volley.b_2 entry = h.a(response);
            return new com.android.volley.n<>(jsonObject, entry);
        } catch (UnsupportedEncodingException e) {
            // Both decoding and JSON failures come back as a ParseError result instead of being
            // thrown.
            return com.android.volley.n.a(new ParseError(e));
        } catch (JSONException e) {
            return com.android.volley.n.a(new ParseError(e));
        }
    }
}
