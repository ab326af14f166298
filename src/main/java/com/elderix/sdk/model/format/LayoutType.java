package com.elderix.sdk.model.format;

/**
 * Layout of a rich-media ad; DEFAULT also stands for plain ads.
 */
public enum LayoutType {
    DEFAULT,
    PANORAMIC
}
