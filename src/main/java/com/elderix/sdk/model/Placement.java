/*
 * Holds one placement's name, with the placement and group types copied from its group when
 * PlacementGroup parses it.
 */
package com.elderix.sdk.model;

public final class Placement {
    public String name;
    private PlacementType type;
    private GroupType groupType;

    public Placement(PlacementType type, GroupType groupType, String name) {
        this.name = null;
        this.type = null;
        this.groupType = null;
        this.type = type;
        this.groupType = groupType;
        this.name = name;
    }

}
