/*
 * Supplies the request side shared by JSON requests: a fixed JSON content type, a utf-8 encoded
 * body and delivery of parsed results to the listener given at construction. Subclasses only
 * provide parseNetworkResponse, and each post-body method returns the same value as its non-post
 * counterpart.
 */
package com.android.volley.a;

import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;

/**
 * Request with a JSON body; parsing of the response is left to subclasses.
 */
public abstract class m<T> extends com.android.volley.Request<T> {
    /**
     * Evaluates to "application/json; charset=utf-8" and is returned by both content-type methods.
     */
    private static final String m =
            String.format("application/json; charset=%s", "utf-8");

    private final com.android.volley.Response.Listener<T> n_3;
    private final String o;

    public m(String url, com.android.volley.Response.Listener<T> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(url, errorListener);
        this.n_3 = listener;
        this.o = null;
    }

    @Override
    protected abstract com.android.volley.Response<T> parseNetworkResponse(com.android.volley.NetworkResponse response);

    @Override
    protected final void deliverResponse(T response) {
        n_3.onResponse(response);
    }

    @Override
    public final byte[] getPostBody() {
        return getBody();
    }

    @Override
    public final String getPostBodyContentType() {
        return m;
    }

    @Override
    public final byte[] getBody() {
        try {
            // A null o yields a null body, and the only constructor sets o to null; an encoding
            // failure is logged and also yields null.
            return o == null ? null : o.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.d("Unsupported Encoding while trying to get the bytes of %s using %s",
                    o, "utf-8");
            return null;
        }
    }

    @Override
    public final String getBodyContentType() {
        return m;
    }
}
