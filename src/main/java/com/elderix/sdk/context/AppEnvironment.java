package com.elderix.sdk.context;

import com.elderix.sdk.download2.PrefetchItem;

/**
 * Told how many bytes a download moved; error is -1 when it started or finished well.
 */
public interface AppEnvironment {
  void onDownloadTraffic(PrefetchItem item, long length, int error);
}
