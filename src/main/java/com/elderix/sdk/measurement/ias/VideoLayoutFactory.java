/*
 * Builds the RelativeLayout that hosts a TextureView inside a parent at a given Size, and reports
 * readiness.
 */
package com.elderix.sdk.measurement.ias;

import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public interface VideoLayoutFactory {
    RelativeLayout createLayout(ViewGroup viewGroup, TextureView textureView, Size size);

    boolean isReady();
}
