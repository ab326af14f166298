package com.ixdenor.analytics.mobile.video;

/**
 * Owner of the rectangles ({@code b$a}) a view's visible area is worked out from; {@code b$1}
 * sorts them by top.
 */
final class b_2 {
}
