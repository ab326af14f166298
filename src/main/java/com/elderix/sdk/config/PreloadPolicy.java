/*
 * Mutable holder for one policy; its field defaults match the JSON parser's fallbacks.
 */
package com.elderix.sdk.config;

public final class PreloadPolicy {
	public int priority = 0;
	public int depth = 1;
	public int threshold = 0;
}
