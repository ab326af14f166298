package com.talmetec.events;

/**
 * Swipe direction reported as the "option" of a swipe event, through toString.
 */
public enum SwipeDirection {
    up,
    down
}
