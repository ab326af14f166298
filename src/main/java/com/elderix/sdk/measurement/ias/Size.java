/*
 * Mutable width and height pair passed to VideoLayoutFactory.createLayout.
 */
package com.elderix.sdk.measurement.ias;

public final class Size {
    public int width = 0;
    public int height = 0;
}
