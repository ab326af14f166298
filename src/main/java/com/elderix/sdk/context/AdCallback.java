/*
 * Callback for prefetch progress: start and progress per PrefetchItem, a ready or failed
 * FetchCandidate, validity changes, and a canShow query.
 */
package com.elderix.sdk.context;

import com.elderix.sdk.download2.PrefetchItem;
import com.elderix.sdk.model.Ad2;
import com.elderix.sdk.model.FetchCandidate;

public interface AdCallback {
  void onProgress(PrefetchItem item, int progress, long elapsedTime);

  void onStarted(PrefetchItem item, long totalSize);

  void onReady(FetchCandidate result);

  void onFailed(FetchCandidate result, String reason);

  void onValidityChanged(Ad2 builtAd, boolean isValid);

  boolean canShow(Ad2 builtAd, PrefetchItem item);
}
