package com.elderix.sdk.context;

/**
 * A unit of work queued to run on the SDK's main-thread queue.
 */
public interface Task {
    void execute();
}
