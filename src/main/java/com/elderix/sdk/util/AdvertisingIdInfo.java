/*
 * Immutable pair of an advertising ID and its limit-ad-tracking flag; the ID may be null.
 */
package com.elderix.sdk.util;

public final class AdvertisingIdInfo
{
  public final String advertisingId;
  public final boolean limitAdTracking;

  public AdvertisingIdInfo(String advertisingId, boolean limitAdTracking)
  {
    this.advertisingId = advertisingId;
    this.limitAdTracking = limitAdTracking;
  }
}
