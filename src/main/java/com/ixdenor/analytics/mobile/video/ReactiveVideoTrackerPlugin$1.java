package com.ixdenor.analytics.mobile.video;

class ReactiveVideoTrackerPlugin$1 implements v$a<ReactiveVideoTracker>
{
    final ReactiveVideoTrackerPlugin a;

    ReactiveVideoTrackerPlugin$1(ReactiveVideoTrackerPlugin plugin)
    {
        super();
        a = plugin;
    }

    /**
     * Each call wraps a new w built from the plugin's partner ID.
     */
    @Override
    public final com.ixdenor.analytics.mobile.iwow.a.b.a_2<ReactiveVideoTracker> a()
    {
        return com.ixdenor.analytics.mobile.iwow.a.b.a_2.a(new w(a.a));
    }
}
