/*
 * Runs one queued Task on the main thread and logs any Throwable, so a failing task does not stop
 * the other tasks posted by the same flush.
 */
package com.elderix.sdk.cache;

import com.elderix.sdk.context.Task;
import com.elderix.sdk.util.Logger2;

final class EventTaskRunner implements Runnable {

    private final SdkCore sdk;
    private final Task task;

    /* package */ EventTaskRunner(SdkCore sdk, Task task) {
        this.sdk = sdk;
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            this.task.execute();
        } catch (Throwable e) {
            Logger2.logError(e);
        }
    }
}
