package com.ixdenor.analytics.mobile.video;

/**
 * Pass the {@link com.ixdenor.analytics.mobile.video.ReactiveVideoTrackerPlugin} instance to
 * {@link com.ixdenor.analytics.mobile.video.MoatFactory#a(MoatPlugin)} to receive an instance of
 * {@link com.ixdenor.analytics.mobile.video.ReactiveVideoTracker}.
 */
public class ReactiveVideoTrackerPlugin implements MoatPlugin<ReactiveVideoTracker> {
    /**
     * Partner ID from the constructor, later passed to w by ReactiveVideoTrackerPlugin$1.
     */
    final String a;
    public ReactiveVideoTrackerPlugin(final String pId) {
        a = pId;
    }
    @Override
    public final ReactiveVideoTracker a() {
        return (ReactiveVideoTracker) v.a(new ReactiveVideoTrackerPlugin$1(this), new ReactiveVideoTrackerPlugin$a());
    }

    @Override
    public final ReactiveVideoTracker b() {
        // Returns the variant whose methods all do nothing.
        return new ReactiveVideoTrackerPlugin$a();
    }

}
