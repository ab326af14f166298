package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import mobi.quarador.music.api.CompatUtils;

/**
 * The link object for uploading resource
 **/
public class FanFeedResourceLink {

    /**
     * These strings fix the JSON keys; a key missing from the JSON leaves the default, since Gson
     * runs the no-arg constructor and its initializers.
     */
    @SerializedName(value = "type")
    private Integer type = 1;

    @SerializedName(value = "format")
    private String format = "mp4";

    /**
     * A fresh or parsed instance without this key still holds this sample link, so a null check
     * cannot tell whether a url was sent.
     */
    @SerializedName(value = "url")
    private String url = "https://video-storage.example/testenv/sampleapp/video_temp/TEST_VIDEO_LINK.mp4?X-Amz-Security-Token=TEST_SECTOKEN&X-Amz-Algorithm=AWS4-HMAC-SHA256&X-Amz-Date=20170510T083334Z&X-Amz-SignedHeaders=host&X-Amz-Expires=3599&X-Amz-Credential=TESTCREDENTIAL&X-Amz-Signature=TESTSIGNATURE";

    /**
     * The type of this resource
     *
     * @param type
     * @return FanFeedResourceLink
     */
    public FanFeedResourceLink type(Integer type) {
        // Updates this instance and returns it for chaining.
        this.type = type;
        return this;
    }

    @ApiModelProperty("The type of this resource")
    public Integer getType() {
        return type;
    }

    /**
     * Null is accepted; getType then returns null and unboxing it throws.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * The format of this file.
     *
     * @param format
     * @return FanFeedResourceLink
     */
    public FanFeedResourceLink format(String format) {
        this.format = format;
        return this;
    }

    @ApiModelProperty("The format of this file.")
    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * &quot;The link which is used for uploading resource. Warning: Please finish all the uploading procedure in the given time (default: 10 minutes)&quot;
     *
     * @param url
     * @return FanFeedResourceLink
     */
    public FanFeedResourceLink url(String url) {
        this.url = url;
        return this;
    }

    @ApiModelProperty("\"The link which is used for uploading resource. Warning: Please finish all the uploading procedure in the given time (default: 10 minutes)\"")
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // getClass-based, so a subclass never compares equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FanFeedResourceLink fanFeedResourceLink = (FanFeedResourceLink) o;
        // All three fields decide equality, url included, so links differing only in url are
        // distinct.
        return CompatUtils.equalsCompat(this.type, fanFeedResourceLink.type)
                && CompatUtils.equalsCompat(this.format, fanFeedResourceLink.format)
                && CompatUtils.equalsCompat(this.url, fanFeedResourceLink.url);
    }

    @Override
    public int hashCode() {
        return CompatUtils.hashCompat(type, format, url);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class FanFeedResourceLink {\n");

        sb.append("    type: ").append(toIndentedString(type)).append("\n");
        sb.append("    format: ").append(toIndentedString(format)).append("\n");
        // The url is printed in full, query string included.
        sb.append("    url: ").append(toIndentedString(url)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Adds four spaces to each line of a nested value so it lines up under its label.
        return o.toString().replace("\n", "\n    ");
    }
}
