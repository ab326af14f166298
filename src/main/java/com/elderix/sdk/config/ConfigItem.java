/*
 * Base for config items parsed from JSON, holding a name and a long value that defaults to 15000
 * until a parse sets it.
 */
package com.elderix.sdk.config;

public class ConfigItem {
    protected String name = null;
    protected long value = 15000;

    public final String getName() {
        return name;
    }

    public final long getValue() {
        return value;
    }
}
