package com.elderix.sdk.ui.slot;

import android.graphics.drawable.Drawable;

/**
 * Images and dimensions of a slot.
 */
public interface SlotSource {

    int getTotalHeight();

    Drawable getPrimaryImage();

    Drawable getSecondaryImage();

    int getWidth();

    /**
     * SlotLayout scales this and also uses it as the slot's minimum animation offset.
     */
    int getEndOffset();

    int getImageHeight();
    
}
