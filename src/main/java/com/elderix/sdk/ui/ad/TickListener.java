/*
 * Receives elapsed-time ticks and resets; AutoHideTextView and CountdownView implement it.
 */
package com.elderix.sdk.ui.ad;

public interface TickListener {
    void tick(int elapsed);
    void reset();
}
