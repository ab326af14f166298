/*
 * Enum constants naming preload conditions, including a disabled setting.
 */
package com.elderix.sdk.config;

public enum PreloadCondition {
	DISABLED,
	WIFI_ONLY,
	CHARGING,
	HIGH_BATTERY_LEVEL
}
