/*
 * Hands a fetched RemoteConfig to the task's listener; StatusFetchTask posts it on a main-looper
 * Handler, so onStatusReceived runs there.
 */
package com.ixdenor.analytics.mobile.video;

class StatusResultPoster implements Runnable {

    final StatusFetchTask task;
    final RemoteConfig result;

    StatusResultPoster(StatusFetchTask task, RemoteConfig result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        // Exceptions are reported here and not rethrown on the main looper.
        try {
            task.listener.onStatusReceived(result);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
