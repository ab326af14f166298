/*
 * Parses a named set of rules from JSON, keeping parallel arrays of rule names and Rule objects
 * plus the overall lowest and highest bounds across them. Returns null when the name is empty, the
 * rules array is missing, or any exception occurs.
 */
package com.elderix.sdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RuleSet {
    String name;
    private String[] ruleNames;
    private Rule[] rules;
    private int minValue;
    private int maxValue;

    private RuleSet(final String name, final String[] ruleNames, final Rule[] rules, final int minValue, final int maxValue) {
        this.name = null;
        this.ruleNames = null;
        this.rules = null;
        this.minValue = Integer.MAX_VALUE;
        this.maxValue = Integer.MIN_VALUE;
        this.name = name;
        this.ruleNames = ruleNames;
        this.rules = rules;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public static RuleSet fromJson(final JSONObject jsonRuleSet) {
        RuleSet ruleSet = null;
        if (jsonRuleSet == null) {
            return null;
        }
        int minValue = Integer.MAX_VALUE;
        int maxValue = Integer.MIN_VALUE;
        try {
            final String name = jsonRuleSet.optString("name");
            final JSONArray jsonRules = jsonRuleSet.optJSONArray("rules");
            String[] ruleNames = null;
            Rule[] rules = null;
            if (jsonRules != null) {
                final int count = jsonRules.length();
                // Arrays are sized to the JSON count and filled by index, so a rule that fails to
                // parse leaves null in the same slot of both arrays.
                rules = new Rule[count];
                ruleNames = new String[count];
                for (int i = 0; i < count; ++i) {
                    final Rule rule = Rule.fromJson(jsonRules.getJSONObject(i));
                    if (rule != null) {
                        ruleNames[i] = rule.name;
                        rules[i] = rule;
                        // Widens the set's bounds with each valid rule. Example: rules bounded
                        // 3..20 and 1..5 give a set range of 1..20.
                        if (minValue > rule.minValue) {
                            minValue = rule.minValue;
                        }
                        if (maxValue < rule.maxValue) {
                            maxValue = rule.maxValue;
                        }
                    }
                }
            }
            // An empty rules array still yields a set, with no rules and the sentinel bounds.
            if (name.length() > 0 && rules != null) {
                ruleSet = new RuleSet(name, ruleNames, rules, minValue, maxValue);
            }
        }
        catch (Exception ex) {}
        return ruleSet;
    }
}
