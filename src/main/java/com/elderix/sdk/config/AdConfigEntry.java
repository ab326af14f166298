/*
 * Turns one JSON config object into a named entry with two parts: a map from recognized rule keys
 * to parsed AdRuleValue objects, and an optional AdBreakRule built from the AD_RULE object. The
 * rule keeps each typed ad break twice, in the same order: as a CEAdBreak in adBreaks and as a
 * compact JSON object from AdBreakRule.buildAdBreakJson in adBreakJson. An error in a single key
 * is logged and skipped. Any error inside AD_RULE drops the whole rule but keeps the key map.
 */
package com.elderix.sdk.config;

import com.elderix.sdk.model.format.AdRuleKey;
import com.elderix.sdk.util.Logger2;
import com.torrobex.sdk.CEAdBreak;
import com.torrobex.sdk.CECuePoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdConfigEntry {
    public String name = null;

    public Map<AdRuleKey, AdRuleValue> valuesByKey = new HashMap<>();

    public AdBreakRule adRule = null;

    public static AdConfigEntry parse(JSONObject json) {
        if(json == null) {
            return null;
        }

        JSONArray keys = json.names();
        AdConfigEntry adConfigEntry = new AdConfigEntry();

        adConfigEntry.name = json.optString("name");
        // optString gives an empty string for a missing name, so the name stays set; json.names()
        // is null for an object with no keys, and that case returns null.
        if(adConfigEntry.name == null || keys == null) {
            return null;
        }

        for(int i = 0; i < keys.length(); i++) {
            try {
                String key = keys.getString(i);
                // Keys match AdRuleKey names after upper-casing, so "abc" and "ABC" hit the same
                // constant, and whichever comes later in names() wins.
                if(key.equals("name") || !AdRuleKey.contains(key.toUpperCase())) continue;

                // A value that is not an object throws and is logged; when AdRuleValue.parse
                // returns null, a null value is still stored under the key.
                adConfigEntry.valuesByKey.put(
                        AdRuleKey.valueOf(key.toUpperCase()),
                        AdRuleValue.parse(json.getJSONObject(key)));
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

        // The do-while(false) lets a missing AD_RULE break straight to the return, leaving adRule
        // null.
        do {
            try {
                // Unlike the key loop above, this lookup is case-sensitive.
                JSONObject adRule = json.optJSONObject("AD_RULE");
                if(adRule == null) break;
                AdBreakRule ruleInfo = new AdBreakRule();
                // Without ad_breaks the rule is still set, with adBreakJson and adBreaks both
                // null.
                if(adRule.has("ad_breaks")) {
                    // Ad break
                    ruleInfo.adBreakJson = new JSONArray();
                    JSONArray adBreaks = adRule.getJSONArray("ad_breaks");
                    for(int i = 0; i < adBreaks.length(); i++) {
                        JSONObject adBreakJson = adBreaks.getJSONObject(i);
                        // Entries without a type are skipped and leave no trace in either list.
                        if(adBreakJson.has("type")) {
                            // Need to parse it
                            CEAdBreak adBreak = new CEAdBreak();
                            adBreak.setType(adBreakJson.getInt("type"));
                            // When absent, the defaults are -1 for the non-skippable period and 0
                            // for duration and max ad.
                            adBreak.setNonSkippablePeriod(adBreakJson.optLong("nonskippable_period", -1));
                            adBreak.setDuration(adBreakJson.optLong("ad_break_duration", 0));
                            adBreak.setMaxAd(adBreakJson.optInt("max_ad", 0));

                            if (adBreakJson.has("cue_point")) {
                                // Cue point config json with "type" and "param"
                                JSONObject cuePointJson = adBreakJson.getJSONObject("cue_point");
                                if (cuePointJson.has("type")) {
                                    CECuePoint cuePoint = new CECuePoint();
                                    cuePoint.setType(cuePointJson.getInt("type"));

                                    if(cuePointJson.has("param")) {
                                        // A param that is not an array yields null and throws on
                                        // length(), which discards the whole AD_RULE; an empty
                                        // array leaves midParams unset.
                                        JSONArray jsonArray = cuePointJson.optJSONArray("param");
                                        if (jsonArray.length() > 0) {
                                            // Sort by ascending order
                                            TreeSet<Long> timeSet = new TreeSet<>();
                                            for(int j = 0;j < jsonArray.length(); j++) {
                                                // Skip string values, only numbers are accepted
                                                if(!(jsonArray.get(j) instanceof  String)) {
                                                    // Other non-numbers give -1, and negatives are
                                                    // dropped; the TreeSet sorts and removes duplicates,
                                                    // so [30, "10", 5, 30, -1] becomes [5, 30].
                                                    long value = jsonArray.optLong(j, -1);
                                                    if (value >= 0) {
                                                        timeSet.add(value);
                                                    }
                                                }
                                            }

                                            List<Long> times = new ArrayList<>();
                                            for(Long time : timeSet) {
                                                times.add(time);
                                            }

                                            cuePoint.setMidParams(times);
                                        }
                                    }
                                    // The cue point is attached once it has a type, whether or not
                                    // params were set.
                                    adBreak.setCuePoint(cuePoint);
                                }
                            }

                            // The list is created on the first typed break, so it stays null when
                            // no break has a type.
                            if (ruleInfo.adBreaks == null) {
                                ruleInfo.adBreaks = new ArrayList<>();
                            }
                            ruleInfo.adBreaks.add(adBreak);

                            // With no cue point, type 0 and null params make buildAdBreakJson
                            // leave out both cue point fields.
                            int ct = 0;
                            List<Long> ctParams = null;
                            if (adBreak.getCuePoint() != null) {
                                ct = adBreak.getCuePoint().getType();
                                ctParams = adBreak.getCuePoint().getMidParams();
                            }

                            JSONObject jsonObject = AdBreakRule.buildAdBreakJson(
                                    adBreak.getType(), adBreak.getValue(), ct, ctParams);
                            ruleInfo.adBreakJson.put(jsonObject); // ad break rule json
                        }
                    }
                }

                // Assigned only after every break has parsed, so a failure anywhere above leaves
                // adRule null.
                adConfigEntry.adRule = ruleInfo;
            } catch (Exception e) {
                Logger2.logException(e);
            }
        } while(false);

        return adConfigEntry;
    }
}
