/*
 * Receives a fetched RemoteConfig, which StatusResultPoster delivers on the main thread.
 */
package com.ixdenor.analytics.mobile.video;

interface StatusListener {

    void onStatusReceived(RemoteConfig remoteConfig);
}
