/*
 * Callbacks a prefetch item carries for validation, completion and errors, with bytes loaded.
 */
package com.elderix.sdk.download2;

public interface PrefetchListener {
    boolean validate(PrefetchItem item);

    void onComplete(PrefetchItem item, long loadedBytes);

    void onError(PrefetchItem item, int error, long loadedBytes);
}
