/*
 * Tracks a serve state (idle 0, limited 1, ready 2), a retry count and its source PersistentStore.
 */
package com.elderix.sdk.cache;

public final class ServeStatus {
	public static int STATE_READY = 2;
	public static int STATE_LIMITED = 1;
	public static int STATE_IDLE = 0;
	
	public int state = STATE_IDLE;
	public int retries = 0;
	public PersistentStore source = null;
	
	public ServeStatus(PersistentStore source) {
		this.source = source;
	}
}
