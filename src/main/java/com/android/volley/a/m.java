package com.android.volley.a;

import com.android.volley.s;

import java.io.UnsupportedEncodingException;

/**
 * Request with a JSON body; parsing of the response is left to subclasses.
 */
public abstract class m<T> extends com.android.volley.j<T> {
    /**
     * Built once; b() and d() both return this same content type string.
     */
    private static final String m =
            String.format("application/json; charset=%s", "utf-8");

    private final com.android.volley.p<T> n_3;
    private final String o;

    public m(String url, com.android.volley.p<T> listener, com.android.volley.o errorListener) {
        super(url, errorListener);
        this.n_3 = listener;
        // With the body string null, e() and c() return null.
        this.o = null;
    }

    @Override
    protected abstract com.android.volley.n<T> a(com.android.volley.i response);

    @Override
    protected final void a(T response) {
        n_3.a(response);
    }

    @Override
    public final byte[] c() {
        // Returns the same bytes as e().
        return e();
    }

    @Override
    public final String d() {
        return m;
    }

    @Override
    public final byte[] e() {
        try {
            return o == null ? null : o.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            // An encoding failure is logged, and null is returned instead of throwing.
            s.d("Unsupported Encoding while trying to get the bytes of %s using %s",
                    o, "utf-8");
            return null;
        }
    }

    @Override
    public final String b() {
        return m;
    }
}
