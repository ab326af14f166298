// Stand-in for Netroid's RequestQueue (HTTP library, not served): the queue under its own name.
package com.duowan.mobile.netroid;

public class RequestQueue extends p {
    public <T> void add(Request<T> request) {
        a(request);
    }
}
