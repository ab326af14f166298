/*
 * Battery states: unknown, charging or unplugged, as carried by PowerState.
 */
package com.elderix.sdk.util;

public enum BatteryStatus
{
  UNKNOWN, CHARGING, UNPLUGGED;
}
