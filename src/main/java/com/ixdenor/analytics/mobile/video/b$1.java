/*
 * Orders Rect objects by their top edge, ascending; any non-Rect argument throws
 * ClassCastException.
 */
package com.ixdenor.analytics.mobile.video;

import android.graphics.Rect;

import java.util.Comparator;

final class b$1 implements Comparator
{
    b$1()
    {
    }

    public final int compare(Object first, Object second)
    {
        // Example: tops 10 and 40 give a negative result, so the rect at 10 sorts first.
        return Integer.valueOf(((Rect)first).top).compareTo(Integer.valueOf(((Rect)second).top));
    }
}
