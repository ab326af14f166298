/*
 * Posted to the main thread at the end of initialization to replay tasks queued earlier.
 */
package com.elderix.sdk.cache;

final class InitFlushTask implements Runnable {

    private final SdkCore sdk;

    /* package */ InitFlushTask(SdkCore sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void run() {
        this.sdk.flushPendingTasks();
    }
}
