// Stand-in for ExoMedia's controls seek listener (not served): told when the user starts and ends a seek; true when handled.
package com.devbrackets.android.exomedia.ui.widget;

public interface SeekHandler {
    /** A seek started. */
    boolean d();

    /** A seek ended at the position in ms. */
    boolean a(long position);
}
