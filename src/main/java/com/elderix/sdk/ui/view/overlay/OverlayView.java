package com.elderix.sdk.ui.view.overlay;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A layer an ad view draws over its creative (labels, counters, buttons).
 */
public abstract class OverlayView extends FrameLayout {
    protected OverlayView(Context context) {
        super(context);
    }
}
