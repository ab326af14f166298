package com.elderix.sdk.context;

import java.io.IOException;

/**
 * Told by PrefetchTimer when a placement's prefetch decision timed out.
 */
public interface PrefetchDispatcher {
  void onDecisionTimeout(String placementId) throws IOException;
}
