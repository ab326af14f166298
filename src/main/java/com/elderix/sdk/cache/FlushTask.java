/*
 * Main-thread Runnable posted by postTask that drains the SDK's pending task queue.
 */
package com.elderix.sdk.cache;

final class FlushTask implements Runnable {

    private final SdkCore sdk;

    /* package */ FlushTask(SdkCore sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void run() {
        this.sdk.flushPendingTasks();
    }
}
