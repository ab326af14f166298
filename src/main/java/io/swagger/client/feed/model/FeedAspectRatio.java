/*
 * Carries a media width and height as nullable Integers that Gson fills from the JSON keys width
 * and height. It offers chainable and bean setters and value equality over both fields.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;
import mobi.quarador.music.api.CompatUtils;

/**
 * Width and height of a post's media.
 */
public class FeedAspectRatio {
  @SerializedName(value = "width")
  private Integer width = null;

  @SerializedName(value = "height")
  private Integer height = null;

  public FeedAspectRatio width(Integer width) {
    this.width = width;
    return this;
  }

  public Integer getWidth() {
    return width;
  }

  public void setWidth(Integer width) {
    this.width = width;
  }

  public FeedAspectRatio height(Integer height) {
    this.height = height;
    return this;
  }

  public Integer getHeight() {
    return height;
  }

  public void setHeight(Integer height) {
    this.height = height;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FeedAspectRatio other = (FeedAspectRatio) o;
    // Both fields must match in position, so width 16 with height 9 does not equal width 9 with
    // height 16.
    return CompatUtils.equalsCompat(this.width, other.width) &&
        CompatUtils.equalsCompat(this.height, other.height);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal ratios always produce equal
    // hashes.
    return CompatUtils.hashCompat(width, height);
  }

  @Override
  public String toString() {
    return "class FeedAspectRatio {"
        + "\n    width: " + width
        + "\n    height: " + height
        + "\n}";
  }
}
