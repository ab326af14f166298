/*
 * One-method hook taking a Player and JSON arguments, returning a boolean.
 */
package com.elderix.sdk.webplayer;

import org.json.JSONObject;

public interface EventFilter {
    boolean handleEvent(Player mp, JSONObject arguments);
}
