// Stand-in for UserVoice's entry point (feedback service SDK, not served): keeps the configuration and its site;
// no feedback service is reached.
package com.uservoice.uservoicesdk;

import android.content.Context;

public final class UserVoice {
    private static Config config;

    private UserVoice() { }

    public static void init(Config newConfig, Context context) {
        config = newConfig;
        context.getSharedPreferences("uv_site", Context.MODE_PRIVATE).edit().putString("site", newConfig.site).apply();
    }
}
