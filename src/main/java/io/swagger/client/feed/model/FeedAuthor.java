/*
 * Describes a post author by user id, display name, portrait URL and an artist flag, each a
 * nullable field that Gson fills from the matching JSON key. The fluent setters return this for
 * chaining. equals, hashCode and toString all cover the same four fields.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;
import mobi.quarador.music.api.CompatUtils;

/**
 * The author of a feed post.
 */
public class FeedAuthor {
  @SerializedName(value = "userId")
  private Long userId = null;

  @SerializedName(value = "displayName")
  private String displayName = null;

  @SerializedName(value = "portraitUrl")
  private String portraitUrl = null;

  /**
   * A Boolean rather than a boolean, so an absent key stays null and remains distinct from false.
   */
  @SerializedName(value = "artist")
  private Boolean artist = null;

  public FeedAuthor userId(Long userId) {
    this.userId = userId;
    return this;
  }

  public Long getUserId() {
    return userId;
  }

  public void setUserId(Long userId) {
    this.userId = userId;
  }

  public FeedAuthor displayName(String displayName) {
    this.displayName = displayName;
    return this;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public FeedAuthor portraitUrl(String portraitUrl) {
    this.portraitUrl = portraitUrl;
    return this;
  }

  public String getPortraitUrl() {
    return portraitUrl;
  }

  public void setPortraitUrl(String portraitUrl) {
    this.portraitUrl = portraitUrl;
  }

  public FeedAuthor artist(Boolean artist) {
    this.artist = artist;
    return this;
  }

  public Boolean getArtist() {
    return artist;
  }

  public void setArtist(Boolean artist) {
    this.artist = artist;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FeedAuthor other = (FeedAuthor) o;
    // All four fields take part, so two authors with the same userId but different portraitUrl
    // values are not equal.
    return CompatUtils.equalsCompat(this.userId, other.userId) &&
        CompatUtils.equalsCompat(this.displayName, other.displayName) &&
        CompatUtils.equalsCompat(this.portraitUrl, other.portraitUrl) &&
        CompatUtils.equalsCompat(this.artist, other.artist);
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals, so equal authors share a hash.
    return CompatUtils.hashCompat(userId, displayName, portraitUrl, artist);
  }

  @Override
  public String toString() {
    // Each field is printed on its own indented line, and string concatenation shows a null field
    // as null.
    return "class FeedAuthor {"
        + "\n    userId: " + userId
        + "\n    displayName: " + displayName
        + "\n    portraitUrl: " + portraitUrl
        + "\n    artist: " + artist
        + "\n}";
  }
}
