/*
 * Parses one placement group from JSON into its name, placement type, group type, blocking flag
 * and a list of Placement objects, one per listed name. fromJson returns null on any parse
 * failure, so a group with a missing name, type or placements array comes back as null.
 */
package com.elderix.sdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlacementGroup {
    public String name;
    public PlacementType type;
    public GroupType groupType;
    public List<Placement> placements;
    public boolean blocking;

    private PlacementGroup(PlacementType type, GroupType groupType, String name, boolean blocking) {
        this.name = null;
        this.type = null;
        this.groupType = null;
        this.placements = null;
        this.blocking = false;
        this.placements = new ArrayList<>();
        this.type = type;
        this.groupType = groupType;
        this.name = name;
        this.blocking = blocking;
    }

    public static PlacementGroup fromJson(final JSONObject jsonGroup) {
        try {
            final String groupName = jsonGroup.getString("name");
            // name, type and placements are required; group_type and blocking are optional, and
            // blocking is false when absent.
            final String strType = jsonGroup.getString("type");
            String strGroupType = null;

            if (jsonGroup.has("group_type")) {
                strGroupType = jsonGroup.getString("group_type");
            }
            final PlacementType type = PlacementType.parse(strType);
            final boolean blocking = jsonGroup.optBoolean("blocking");
            // A missing group_type passes null, which parse turns into UNKNOWN, as it does for
            // unrecognised text, so both cases fall through to derivation.
            GroupType groupType = GroupType.parse(strGroupType);
            // Without an explicit group type, derive it from the placement type.
            if (groupType == GroupType.UNKNOWN && type != null) {
                switch (type) {
                    case CARD:
                    case UNKNOWN:{
                        groupType = GroupType.UNKNOWN;
                        break;
                    }
                    case SPLASH:{
                        groupType = GroupType.SPLASH;
                        break;
                    }
                    case STREAM:{
                        groupType = GroupType.STREAM;
                        break;
                    }
                    case CONTENT:
                        groupType = GroupType.CONTENT;
                        break;
                }
            }

            final PlacementGroup group = new PlacementGroup(type, groupType, groupName, blocking);
            final JSONArray jsonPlacements = jsonGroup.getJSONArray("placements");
            for (int count = jsonPlacements.length(), i = 0; i < count; ++i) {
                final String placementName = jsonPlacements.getString(i);
                // Every placement shares the group's resolved types; duplicate names are kept as
                // separate entries.
                final Placement placement = new Placement(type, groupType, placementName);
                group.placements.add(placement);
            }
            return group;
        }
        catch (Exception e) {
            return null;
        }
    }
}
