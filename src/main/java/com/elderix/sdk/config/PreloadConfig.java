/*
 * Parses a named preload configuration and its policy list from JSON, and getPolicy picks one
 * policy for a given level. Missing "auto_fetch" and "allow_preload_depth" fall back to true and
 * 1. A missing "name" or "policies", or a policy entry that is not an object, makes fromJson
 * return null. Policies keep their JSON order, which getPolicy relies on.
 */
package com.elderix.sdk.config;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PreloadConfig {
	String name = null;
	public boolean autoFetch = true;
	public int allowPreloadDepth = 1;
	public List<PreloadPolicy> policies = null;

	private PreloadConfig() {
		policies = new LinkedList<PreloadPolicy>();
	}

	public static PreloadConfig fromJson(JSONObject json) {
		if ( null == json ) {
			return null;
		}

		try {
			PreloadConfig underTest = new PreloadConfig();
			underTest.name = json.getString("name");
			underTest.autoFetch = json.optBoolean("auto_fetch", true);
			underTest.allowPreloadDepth = json.optInt("allow_preload_depth", 1);
			JSONArray policies = json.getJSONArray("policies");
			if ( null != policies ) {
				for ( int i = 0; i < policies.length(); i++ ) {
					PreloadPolicy policy = null;
					JSONObject policy_json = policies.getJSONObject(i);
					if ( null != policy_json ) {
						policy = new PreloadPolicy();
						policy.priority = policy_json.optInt("priority", 0);
						policy.depth = policy_json.optInt("depth", 1);
						policy.threshold = policy_json.optInt("threshold", 0);
					}

					if ( null != policy ) {
						underTest.policies.add(policy);
					}
				}
			}

			return underTest;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Returns the last policy in the list whose threshold the given level reaches, or null if none does.
	 */
	public final PreloadPolicy getPolicy(int battery) {
		PreloadPolicy underTest = null;
		// With thresholds 0, 50, 80 in that order and a level of 60, the loop ends on the 50
		// policy; an empty list gives null.
		for ( PreloadPolicy policy : policies ) {
			if ( battery >= policy.threshold ) {
				underTest = policy;
			}
		}

		return underTest;
	}
}
