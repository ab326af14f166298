// Stand-in for UserVoice's Config (feedback service SDK, not served): the feedback site and the custom fields sent with a message.
package com.uservoice.uservoicesdk;

import java.util.HashMap;
import java.util.Map;

public class Config {
    final String site;
    final Map<String, String> customFields = new HashMap<>();

    public Config(String site) {
        this.site = site;
    }

    public void setCustomFields(Map<String, String> fields) {
        customFields.clear();
        customFields.putAll(fields);
    }
}
