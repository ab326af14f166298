package com.ixdenor.analytics.mobile.video;

/**
 * Makes a custom tracker for {@link MoatFactory#createCustomTracker}: a() the working one, b() one
 * that does nothing.
 */
public interface MoatPlugin<T> {

    T a();

    T b();
}
