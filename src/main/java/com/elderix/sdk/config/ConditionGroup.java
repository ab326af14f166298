/*
 * Builds a named list of AssetType values from a JSON object whose "value" array holds constant
 * names in any letter case. Any parse failure returns null rather than a partial group.
 */
package com.elderix.sdk.config;

import java.util.LinkedList;
import java.util.List;

import com.elderix.sdk.model.asset.AssetType;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConditionGroup {
	String name = null;
	public List<AssetType> conditions = null;

	private ConditionGroup() {
		conditions = new LinkedList<AssetType>();
	}

	public static ConditionGroup fromJson(JSONObject json) {
		if ( null == json ) {
			return null;
		}

		try {
			ConditionGroup underTest = new ConditionGroup();
			underTest.name = json.getString("name");
			JSONArray group = json.getJSONArray("value");
			if ( null != group ) {
				for ( int i = 0; i < group.length(); i++ ) {
					// An unknown name makes valueOf throw, so one bad entry discards the whole
					// group.
					AssetType attribute = AssetType.valueOf(group.get(i).toString().toUpperCase());
					underTest.conditions.add(attribute);
				}
			}

			return underTest;
		} catch (Exception e) {
			return null;
		}

	}

	
}
