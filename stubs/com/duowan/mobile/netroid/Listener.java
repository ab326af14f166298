// Stand-in for Netroid's Listener (HTTP library, not served): told of a request's result on the main thread.
package com.duowan.mobile.netroid;

public abstract class Listener<T> {
    public abstract void onSuccess(T response);

    public void onError(NetroidError error) {
    }

    public void onProgressChange(long fileSize, long downloadedSize) {
    }
}
