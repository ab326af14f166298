/*
 * Holds one campaign's ids and status, read by buildAdRecords.
 */
package com.elderix.sdk.handler;

public final class AdRecord {
	public int recordId;
	public int recordType;
	public String adId;
	public String creativeId;
	public int status;
}
