/*
 * Receives a single boolean result when an operation completes.
 */
package com.elderix.sdk.handler;

public interface BooleanCallback {
	void onComplete(boolean b);
}
