/*
 * Pairs a Rect with its owning b_2 instance and two doubles that start at zero.
 */
package com.ixdenor.analytics.mobile.video;

import android.graphics.Rect;

class b$a {

    final b_2 d;
    Rect a;
    double b;
    double c;

    b$a(final b_2 owner, final Rect rect) {
        d = owner;
        a = rect;
        b = 0;
        c = 0;
    }

}
