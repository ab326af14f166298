/*
 * Parses the full placement-group list from JSON and indexes it three ways: an ordered list, a set
 * of group names and a map from placement name to its group. fromJson skips groups that fail to
 * parse, but it returns null if updated_time or the groups array is missing or malformed.
 */
package com.elderix.sdk.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlacementGroups {
    public List<PlacementGroup> groups;
    public HashSet<String> groupNames;
    private Map<String, PlacementGroup> placementMap;
    public long updatedTime;

    /**
     * Starts with empty collections, so lookups work on an instance that was never filled.
     */
    public PlacementGroups() {
        this.groups = null;
        this.groupNames = null;
        this.placementMap = null;
        this.updatedTime = 0L;
        this.groups = new ArrayList<PlacementGroup>();
        this.placementMap = new HashMap<String, PlacementGroup>();
        this.groupNames = new HashSet<String>();
        this.updatedTime = 0L;
    }

    public static PlacementGroups fromJson(JSONObject jsonPlacementGroups) {
        try {
            PlacementGroups placementGroups = new PlacementGroups();

            placementGroups.updatedTime = jsonPlacementGroups.getLong("updated_time");
            JSONArray jsonGroups = jsonPlacementGroups.getJSONArray("groups");

            for (int j = 0, sizej = jsonGroups.length(); j < sizej; ++j) {
                PlacementGroup group = PlacementGroup.fromJson(jsonGroups.getJSONObject(j));
                if (group == null) {
                    continue;
                }
                placementGroups.groups.add(group);
                placementGroups.groupNames.add(group.name);
                for (Placement placement : group.placements) {
                    // A placement named in several groups maps to the last group that lists it.
                    placementGroups.placementMap.put(placement.name, group);
                }
            }

            return placementGroups;

        } catch (Exception e) {

        }

        return null;
    }

    public final PlacementGroup getGroup(String groupname) {
        // Linear scan that returns the first group with exactly that name; a null name returns
        // null without scanning.
        if (groups != null && groupname != null) {
            for (PlacementGroup group : groups) {
                if (group.name.equals(groupname)) {
                    return group;
                }
            }
        }
        return null;
    }

    public final PlacementGroup getGroupByPlacement(String placementName) {
        // Null or unknown placement names return null.
        if (placementMap != null) {
            return placementMap.get(placementName);
        }
        return null;
    }
}
