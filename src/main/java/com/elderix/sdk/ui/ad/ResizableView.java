/*
 * Views that rescale by width and height factors and report their DisplayMode.
 */
package com.elderix.sdk.ui.ad;

public interface ResizableView {
    void resize(double scaleByWidth, double scaleByHeight);
    DisplayMode getDisplayMode();
}
