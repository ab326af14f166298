package com.ixdenor.analytics.mobile.video;

/**
 * Makes a custom tracker once tracking is on; until then, or if making it fails, the stand-in
 * that does nothing is used.
 */
final class v {

    /** Makes the working tracker. */
    interface a<T> {
        TrackerResult<T> a();
    }

    private v() {
    }

    static <T> T a(a<T> creator, T standIn) {
        if (AnalyticsManager.getInstance().getStatus() != TrackingStatus.ON) {
            return standIn;
        }
        TrackerResult<T> made = creator.a();
        return made.isPresent() ? made.get() : standIn;
    }
}
