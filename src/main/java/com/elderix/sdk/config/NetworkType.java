/*
 * Names two kinds of network connection as enum constants.
 */
package com.elderix.sdk.config;

public enum NetworkType {
	CELLULAR,
	WIFI
}
