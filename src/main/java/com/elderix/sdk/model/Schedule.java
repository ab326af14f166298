/*
 * Parses a schedule from JSON: start and end times, time-slot data, an impression count, an
 * optional deadline, optional region whitelist and blacklist, and a time-zone flag with offset.
 * fromJson is the only builder. It converts second timestamps to milliseconds and fills defaults
 * for optional keys. On any failure it logs the exception and returns null.
 */
package com.elderix.sdk.model;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import com.elderix.sdk.util.Logger2;

public final class Schedule {
    private final int colorMask;
    public long startTime;
    public long endTime;
    public String timeSlots;
    public JSONArray weekTimeSlots;
    public Set<Integer> whitelist;
    public Set<Integer> blacklist;
    private int impressions;
    public boolean isUserTz;
    public float tzOffset;
    public long deadline;

    private Schedule(long startTime, long endTime, String timeSlots,
            JSONArray weekTimeSlots, int impressions, Set<Integer> whitelist,
            Set<Integer> blacklist, boolean isUserTz, float tzOffset, long deadline) {
        this.colorMask = 0xFFFFFF;
        this.startTime = 0;
        this.endTime = 0;
        this.timeSlots = null;
        this.weekTimeSlots = null;
        this.impressions = 0;

        this.isUserTz = true;
        this.tzOffset = 0.0f;
        this.deadline = -1;
        this.whitelist = null;
        this.blacklist = null;

        this.startTime = startTime;
        this.endTime = endTime;
        this.timeSlots = timeSlots;
        // A null timeSlots, as when time_slots is absent, is replaced by a fixed default string;
        // the other arguments are stored as given.
        if (this.timeSlots == null) {
            this.timeSlots = "111111111111111111111111";
        }
        this.weekTimeSlots = weekTimeSlots;
        this.impressions = impressions;
        this.whitelist = whitelist;
        this.blacklist = blacklist;

        this.isUserTz = isUserTz;
        this.tzOffset = tzOffset;
        this.deadline = deadline;
    }

    public static Schedule fromJson(JSONObject jsonSchedule) {
        Schedule result = null;
        try {
            // Dates arrive in seconds and are stored in milliseconds.
            long startTime = jsonSchedule.getLong("start_date") * 1000;
            // end_date is scaled the same way; a value of 60 becomes 60000.
            long endTime = jsonSchedule.getLong("end_date") * 1000;
            String timeSlots = jsonSchedule.optString("time_slots", null);
            JSONArray weekTimeSlots = jsonSchedule.optJSONArray("week_time_slots");
            // start_date, end_date and impressions are required; a missing or non-numeric value
            // sends parsing to the catch block.
            int impressions = jsonSchedule.getInt("impressions");

            // deadline stays -1 when the key is absent. When present it is scaled to milliseconds,
            // and a non-numeric value becomes 0 through optLong.
            long deadline = -1;
            if(jsonSchedule.has("deadline")) {
                deadline = jsonSchedule.optLong("deadline") * 1000;
            }

            Set<Integer> whitelist = null;
            Set<Integer> blacklist = null;
            if (jsonSchedule.has("geographic_constraints")) {
                JSONObject geoConstraints = jsonSchedule.getJSONObject("geographic_constraints");
                if (geoConstraints.has("whitelist")) {
                    JSONArray regions = geoConstraints.getJSONArray("whitelist");
                    // An empty list leaves the set null, the same as an absent key; the blacklist
                    // below follows the same rule.
                    if (regions.length() > 0) {
                        whitelist = new HashSet<Integer>(regions.length());
                        for (int i = 0; i < regions.length(); i++) {
                            whitelist.add(regions.getInt(i));
                        }
                    }
                }
                if (geoConstraints.has("blacklist")) {
                    JSONArray regions = geoConstraints.getJSONArray("blacklist");
                    if (regions.length() > 0) {
                        blacklist = new HashSet<Integer>(regions.length());
                        for (int i = 0; i < regions.length(); i++) {
                            blacklist.add(regions.getInt(i));
                        }
                    }
                }
            }

            boolean isUserTz = false;
            float tzOffset = 0.0f;
            // When is_user_tz is present, tz_offset becomes required and is parsed from a string
            // as a float, and only the value 1 sets isUserTz; without the key, isUserTz is true
            // and tzOffset 0.
            if (jsonSchedule.has("is_user_tz")) {
                isUserTz = jsonSchedule.getInt("is_user_tz") == 1;
                tzOffset = Float.valueOf(jsonSchedule.getString("tz_offset"));
            } else {
                isUserTz = true;
                tzOffset = 0.0f;
            }

            result = new Schedule(startTime, endTime, timeSlots, weekTimeSlots, impressions, whitelist,
                    blacklist, isUserTz, tzOffset, deadline);

        } catch (Exception e) {
            // Any failure, including a null jsonSchedule, is logged and yields null rather than a
            // partial schedule.
            Logger2.logException(e);
            result = null;
        }

        return result;
    }
}
