// Stand-in for Netroid's StringRequest under its shrunk name (com.duowan.mobile.netroid.b.d, not served).
package com.duowan.mobile.netroid.b;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.Request;

public class d_2 extends Request<String> {
    public d_2(String url, Listener<String> listener, byte unused) {
        super(url, listener);
    }

    @Override
    protected String parse(byte[] body) throws Exception {
        return new String(body, "UTF-8");
    }
}
