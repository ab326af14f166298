/*
 * Shifts device time by a fixed offset; e.g. an offset of 5000 runs five seconds ahead.
 */
package com.elderix.sdk.util;

public final class ServerClock {

  public long offsetMillis = 0L;

  public ServerClock(long offset) {
    this.offsetMillis = offset;
  }

  public final long now() {
    return System.currentTimeMillis() + offsetMillis;
  }

}
