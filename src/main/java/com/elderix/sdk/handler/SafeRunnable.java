/*
 * Wraps a task posted by runOnRepositoryThread so it runs through runSafely, which logs any
 * Throwable instead of letting it escape.
 */
package com.elderix.sdk.handler;

final class SafeRunnable implements Runnable {
    final CampaignRepository repository;
    final Runnable task;

    SafeRunnable(CampaignRepository repository, Runnable runnable) {
        this.repository = repository;
        this.task = runnable;
    }

    @Override
    public final void run() {
        CampaignRepository.runSafely(task);
    }
}
