/*
 * Finds a JSON object by identifier, with an identifier map supplied.
 */
package com.elderix.script;

import org.json.JSONObject;

public interface ObjectLookup {
    JSONObject lookup(String id, JSONObject id2Id);
}
