// Stand-in for ExoMedia's ScaleType under its shrunk name (com.devbrackets.android.exomedia.core.video.a.b, not served).
package com.devbrackets.android.exomedia.core.video.a;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;

public enum b_2 {
    FIT_CENTER(ScaleType.FIT_CENTER),
    CENTER_CROP(ScaleType.CENTER_CROP);

    public final ScaleType type;

    b_2(ScaleType type) {
        this.type = type;
    }
}
