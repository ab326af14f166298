// Stand-in for ExoMedia's ScaleType (not served): how a video fills its view.
package com.devbrackets.android.exomedia.core.video.scale;

public enum ScaleType {
    /** The whole video shows, letterboxed. */
    FIT_CENTER,
    /** The video covers the view, cropped. */
    CENTER_CROP
}
