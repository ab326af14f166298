package com.elderix.sdk.context;

/**
 * Work the TaskQueue runs once its time has come; a task queued again under the same key
 * replaces the earlier one.
 */
public interface DelayedTask {
    void execute();

    long getExpireTime();

    String getKey();

    boolean isExpired(long now);
}
