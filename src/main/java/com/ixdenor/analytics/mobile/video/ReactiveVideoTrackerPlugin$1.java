/*
 * Callback handed to v.a by the plugin; a() wraps a new w, built from the plugin's a field, in a
 * TrackerResult.
 */
package com.ixdenor.analytics.mobile.video;

class ReactiveVideoTrackerPlugin$1 implements v.a<ReactiveVideoTracker>
{
    final ReactiveVideoTrackerPlugin a;

    ReactiveVideoTrackerPlugin$1(ReactiveVideoTrackerPlugin plugin)
    {
        super();
        a = plugin;
    }

    @Override
    public final TrackerResult<ReactiveVideoTracker> a()
    {
        return TrackerResult.of(new w(a.a));
    }
}
