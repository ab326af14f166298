/*
 * Parses one named rule from JSON into a set of single integers, a set of [from, to] pairs, and
 * the lowest and highest bounds seen. RuleSet reads the package-private name and bounds to build
 * its own bounds.
 */
package com.elderix.sdk.model;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Rule {
    String name;
    private Set<Integer> values;
    /**
     * Arrays compare by identity, so two equal ranges are both kept.
     */
    private Set<Integer[]> ranges;
    int minValue;
    int maxValue;

    private Rule(final String name, final Set<Integer> values, final Set<Integer[]> ranges, final int minValue, final int maxValue) {
        this.name = null;
        this.values = null;
        this.ranges = null;
        this.minValue = Integer.MAX_VALUE;
        this.maxValue = Integer.MIN_VALUE;
        this.name = name;
        this.values = values;
        this.ranges = ranges;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public static Rule fromJson(final JSONObject jsonRule) {
        if (jsonRule == null) {
            return null;
        }
        // Sentinels: with no usable entries, minValue stays Integer.MAX_VALUE and maxValue stays
        // Integer.MIN_VALUE, so min exceeds max.
        int minValue = Integer.MAX_VALUE;
        int maxValue = Integer.MIN_VALUE;
        try {
            final String name = jsonRule.optString("name");
            final JSONArray jsonValues = jsonRule.optJSONArray("values");
            // A missing name or values array yields null rather than an empty rule.
            if (name.length() == 0 || jsonValues == null) {
                return null;
            }
            final Set<Integer> values = new HashSet<Integer>();
            final Set<Integer[]> ranges = new HashSet<Integer[]>();
            for (int i = 0; i < jsonValues.length(); ++i) {
                // An entry is either a single value or a [from, to] pair.
                final JSONArray jsonRange = jsonValues.optJSONArray(i);
                if (jsonRange == null) {
                    // optInt returns 0 for a non-numeric entry, so such an entry is stored as 0.
                    final int value = jsonValues.optInt(i);
                    values.add(value);
                    if (value < minValue) {
                        minValue = value;
                    }
                    // Raises maxValue only when the value exceeds it.
                    if (value <= maxValue) {
                        continue;
                    }
                    maxValue = value;
                }
                else {
                    // Pairs that are not of length two are ignored and do not affect the bounds.
                    if (jsonRange.length() != 2) {
                        continue;
                    }
                    final Integer[] range = { jsonRange.getInt(0), jsonRange.getInt(1) };
                    ranges.add(range);
                    // Bounds take min from the pair's first element and max from its second,
                    // without checking their order. Example: values [3, [10, 20], 7] give values
                    // {3, 7}, one range, minValue 3 and maxValue 20.
                    if (range[0] < minValue) {
                        minValue = range[0];
                    }
                    if (range[1] <= maxValue) {
                        continue;
                    }
                    maxValue = range[1];
                }
            }
            return new Rule(name, values, ranges, minValue, maxValue);
        }
        catch (Exception e) {
            return null;
        }
    }
}
