/*
 * Mutable holder pairing a battery status with an integer level.
 */
package com.elderix.sdk.util;

public final class PowerState
{
  public BatteryStatus status;
  public int level;

  public PowerState(BatteryStatus status, int level)
  {
    this.status = status;
    this.level = level;
  }
}
