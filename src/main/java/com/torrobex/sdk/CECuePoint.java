package com.torrobex.sdk;

import java.util.Arrays;
import java.util.List;

/**
 * CE cue point. This class provides the type
 * of the cue point and the interval params of the break.
 */
public class CECuePoint {

    /**
     * UNKNOWN = 0;
     * PREROLL = 1; // Play ads before video content
     * MIDROLL_EVERYTIME_SECONDS = 2; // Play an ad in every X seconds
     * MIDROLL_FIXEDTIME_SECONDS = 3; // Play an ad at X seconds location
     * MIDROLL_FIXEDTIME_PERCENT = 4; // Play an ad at X percentage location
     * POSTROLL = 5; // Play ads after video content
     */
    public static final int UNKNOWN = 0;
    /**
     * setType accepts any int without checking it against these codes.
     */
    public static final int PREROLL = 1;
    public static final int MIDROLL_EVERYTIME_SECONDS = 2;
    public static final int MIDROLL_FIXEDTIME_SECONDS = 3;
    public static final int MIDROLL_FIXEDTIME_PERCENT = 4;
    public static final int POSTROLL = 5;

    private int type = UNKNOWN;
    /**
     * Null until set. The setter stores and the getter returns the same list instance, so outside
     * changes to it show here.
     */
    private List<Long> midParams = null;

    /**
     * Get the type of the cue point
     * @return int which indicates the type of the cue point
     */
    public int getType() {
        return type;
    }

    /**
     * Set the type of the cue point
     * @param type int which indicates the type of the cue point
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Get the mid-roll params of the cue point
     * @return the list of mid-roll params
     */
    public List<Long> getMidParams() {
        return midParams;
    }

    /**
     * Set the mid-roll params of the cue point
     * @param midParams the list of mid-roll params
     */
    public void setMidParams(List<Long> midParams) {
        this.midParams = midParams;
    }

    /**
     * Example: type 2 with params 30 and 60 gives "type[2], param[[30, 60]]". A new point with
     * null params gives "type[0], param[]".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("type[").append(type).append("], param[");
        if (midParams != null) {
            sb.append(Arrays.toString(midParams.toArray()));
        }
        sb.append("]");
        return sb.toString();
    }
}
