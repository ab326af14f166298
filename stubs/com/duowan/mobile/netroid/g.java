// Stand-in for Netroid's Listener under its shrunk name (com.duowan.mobile.netroid.g, not served).
package com.duowan.mobile.netroid;

public abstract class g<T> extends Listener<T> {
    /** The result arrived. */
    public void a(T response) {
    }

    /** The request failed. */
    public void a(NetroidError error) {
    }

    /** Download progress in bytes. */
    public void a(long fileSize, long downloadedSize) {
    }

    @Override
    public final void onSuccess(T response) {
        a(response);
    }

    @Override
    public final void onError(NetroidError error) {
        a(error);
    }

    @Override
    public final void onProgressChange(long fileSize, long downloadedSize) {
        a(fileSize, downloadedSize);
    }
}
