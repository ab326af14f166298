// Stand-in for Netroid's JsonObjectRequest under its shrunk name (com.duowan.mobile.netroid.b.b, not served).
package com.duowan.mobile.netroid.b;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.Request;

import org.json.JSONObject;

public class b_2 extends Request<JSONObject> {
    public b_2(String url, Listener<JSONObject> listener, byte unused) {
        super(url, listener);
    }

    @Override
    protected JSONObject parse(byte[] body) throws Exception {
        return new JSONObject(new String(body, "UTF-8"));
    }
}
