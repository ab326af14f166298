/*
 * Lifecycle states that the video tracker's polling and event handling move through.
 */
package com.ixdenor.analytics.mobile.video;

public enum PlaybackState2
{
	UNINITIALIZED, PAUSED, PLAYING, STOPPED, COMPLETED;
}
