package com.torrobex.sdk;

/**
 * CE multiple ads; the ad break type, maxad and duration
 */
public class CEAdBreak {
    /**
     * UNDEFINED = -1;
     * SINGLE_AD = 1;
     * FIXED_TIME = 2; value = duration
     * MULTI_AD = 3; value = ad counts
     * UNLIMITED = 4;
     */
    public static final long UNDEFINED = -1;
    /**
     * The type codes are ints, but UNDEFINED (-1) is a long because nonSkippablePeriod and
     * getValue are long.
     */
    public static final int SINGLE_AD = 1;
    public static final int FIXED_TIME = 2;
    public static final int MULTI_AD = 3;
    public static final int UNLIMITED = 4;

    /**
     * A new break is SINGLE_AD with nonSkippablePeriod UNDEFINED, so getValue returns -1 until
     * setNonSkippablePeriod is called.
     */
    private int type = SINGLE_AD;
    private int maxAd = 0;
    private long nonSkippablePeriod = UNDEFINED;
    private long duration = 0;
    private CECuePoint cuePoint;

    /**
     * Get the ad break type
     *
     * @return int which indicates the type of the break
     */
    public int getType() {
        return type;
    }

    /**
     * Set the ad break type
     *
     * @param type int which indicates the type of the break
     */
    public void setType(int type) {
        // No range check. Any int is stored, and a code outside the four types makes getValue
        // return UNDEFINED.
        this.type = type;
    }

    /**
     * Get the maximum Ad count of the break
     *
     * @return maximum ad count
     */
    public int getMaxAd() {
        return maxAd;
    }

    /**
     * Set the maximum Ad count of the break
     *
     * @param maxAd maximum ad count
     */
    public void setMaxAd(int maxAd) {
        this.maxAd = maxAd;
    }

    /**
     * Get the max duration of the break
     *
     * @return the max break duration in millisecond
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Set the max duration of the break
     *
     * @param duration max break duration in millisecond
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Set the non skippable period of current break
     *
     * @param nonSkippablePeriod	non skippable period of current break
     */
    public void setNonSkippablePeriod(long nonSkippablePeriod) {
        this.nonSkippablePeriod = nonSkippablePeriod;
    }

    /**
     * Get the non skippable period of current break
     *
     * @return	non skippable period of current break
     */
    public long getNonSkippablePeriod() {
        return nonSkippablePeriod;
    }

    /**
     * Get the CuePoint
     * @return CuePoint
     */
    public CECuePoint getCuePoint() {
        return cuePoint;
    }

    /**
     * Set the CuePoint
     * @param cuePoint CECuePoint
     */
    public void setCuePoint(CECuePoint cuePoint) {
        this.cuePoint = cuePoint;
    }

    /**
     * Get the value for type
     *
     * @return	nonSkippablePeriod for SINGLE_AD; maxAd for MULTI_AD; duration for FIXED_TIME; UNDEFINED otherwise
     */
    public long getValue() {
        // FIXED_TIME reads duration in ms, MULTI_AD reads maxAd widened to long, and SINGLE_AD
        // reads nonSkippablePeriod. UNLIMITED gives UNDEFINED. Example: MULTI_AD with maxAd 3
        // returns 3.
        switch (this.type) {
            case FIXED_TIME :
                return duration;
            case MULTI_AD :
                return maxAd;
            case SINGLE_AD :
                return nonSkippablePeriod;
        }
        return UNDEFINED;
    }
}
