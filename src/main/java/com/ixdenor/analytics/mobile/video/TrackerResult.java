package com.ixdenor.analytics.mobile.video;

import java.util.NoSuchElementException;

/**
 * A value that may be absent, such as a fetched body or a created tracker.
 */
final class TrackerResult<T> {
    private static final TrackerResult<?> EMPTY = new TrackerResult<>(null);

    private final T value;

    private TrackerResult(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    static <T> TrackerResult<T> empty() {
        return (TrackerResult<T>) EMPTY;
    }

    static <T> TrackerResult<T> of(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return new TrackerResult<>(value);
    }

    boolean isPresent() {
        return value != null;
    }

    /** Throws NoSuchElementException when empty. */
    T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }
}
