/*
 * Holds one media asset from a VAST ad and turns its bitrate, width and height attribute strings
 * into ints, using 0 for any attribute that is absent.
 */
package com.elderix.sdk.vast;

public final class MediaFile {
    public String url;
    public String type;
    public int bitrate;
    public int width;
    public int height;
    public String apiFramework;

    public MediaFile(String url, String type, String bitrate, String width, String height, String apiFramework) {
        this.url = url;
        this.type = type;
        // A non-numeric string makes Integer.parseInt throw NumberFormatException.
        this.bitrate = (bitrate != null) ? Integer.parseInt(bitrate) : 0;
        this.width = (width != null) ? Integer.parseInt(width) : 0;
        this.height = (height != null) ? Integer.parseInt(height) : 0;
        this.apiFramework = apiFramework;
    }

}
