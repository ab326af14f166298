/*
 * Receives a text response body, or an HTTP status or -1 on failure.
 */
package com.elderix.sdk.download2;

public interface TextCallback {
    void onSuccess(String result);
    void onFailure(int error);
}
