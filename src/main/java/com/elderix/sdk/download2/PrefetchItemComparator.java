/*
 * Orders prefetch items for priority queues: unpinned before pinned, then higher spec bits first,
 * then lower sequence first.
 */
package com.elderix.sdk.download2;

import java.util.Comparator;

public final class PrefetchItemComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        PrefetchItem item1 = (PrefetchItem)o1;
        PrefetchItem item2 = (PrefetchItem)o2;

        if (item1.pinned && !item2.pinned) {
            return 1; // pinned items are ordered last
        } else if (!item1.pinned && item2.pinned) {
            return -1;
        }

        if (item1.getSpecBits() != item2.getSpecBits()) {
            // Reversed subtraction: bits 20 against 10 gives -10, so the larger value leaves the
            // queue first.
            return item2.getSpecBits() - item1.getSpecBits();
        } else {
            return (int)(item1.sequence - (long)item2.sequence);
        }
    }
}
