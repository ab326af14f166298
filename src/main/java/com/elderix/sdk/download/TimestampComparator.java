/*
 * Orders Budget entries by ascending timestamp; equal timestamps put higher priority first, so
 * priorities 2 and 5 give 5 first.
 */
package com.elderix.sdk.download;

import com.elderix.sdk.model.Budget;

import java.util.Comparator;

public final class TimestampComparator implements Comparator {
    @Override
    public final int compare(Object arg0, Object arg1) {
        Budget left = (Budget)arg0;
        Budget right = (Budget)arg1;
        if (left.timestamp > right.timestamp) {
            return 1;
        } else if (left.timestamp < right.timestamp) {
            return -1;
        }
        return (right.priority - left.priority);
    }
}
