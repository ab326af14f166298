/*
 * Describes one user as a Gson-mapped bean of seven fields: identity, display details, two flags,
 * a star count and a comment id. Each field has a chainable builder, a getter and a setter, and
 * all seven fields together decide equality, hashing and the printed form.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;
import mobi.quarador.music.api.CompatUtils;

/**
 * A user who starred a post, with the stars given and the latest comment.
 */
public class FeedStarUser {
  /**
   * Long rather than long, so a missing id stays null instead of becoming 0.
   */
  @SerializedName(value = "userId")
  private Long userId = null;

  @SerializedName(value = "displayName")
  private String displayName = null;

  /**
   * Kept as plain text; no URL parsing or checking is done here.
   */
  @SerializedName(value = "portraitUrl")
  private String portraitUrl = null;

  /**
   * Boolean, so three states exist: true, false and null when the JSON leaves the key out.
   */
  @SerializedName(value = "artist")
  private Boolean artist = null;

  @SerializedName(value = "superFan")
  private Boolean superFan = null;

  /**
   * Integer, so null means no count was sent, which differs from a count of 0.
   */
  @SerializedName(value = "superstarCount")
  private Integer superstarCount = null;

  /**
   * Null when the JSON has no "latestCommentId" key.
   */
  @SerializedName(value = "latestCommentId")
  private Long latestCommentId = null;

  /**
   * Returns this, e.g. new FeedStarUser().userId(id).displayName(n) sets two fields in one
   * expression.
   */
  public FeedStarUser userId(Long userId) {
    this.userId = userId;
    return this;
  }

  public Long getUserId() {
    return userId;
  }

  public void setUserId(Long userId) {
    this.userId = userId;
  }

  public FeedStarUser displayName(String displayName) {
    this.displayName = displayName;
    return this;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public FeedStarUser portraitUrl(String portraitUrl) {
    this.portraitUrl = portraitUrl;
    return this;
  }

  public String getPortraitUrl() {
    return portraitUrl;
  }

  public void setPortraitUrl(String portraitUrl) {
    this.portraitUrl = portraitUrl;
  }

  public FeedStarUser artist(Boolean artist) {
    this.artist = artist;
    return this;
  }

  public Boolean getArtist() {
    return artist;
  }

  public void setArtist(Boolean artist) {
    this.artist = artist;
  }

  public FeedStarUser superFan(Boolean superFan) {
    this.superFan = superFan;
    return this;
  }

  public Boolean getSuperFan() {
    return superFan;
  }

  public void setSuperFan(Boolean superFan) {
    this.superFan = superFan;
  }

  public FeedStarUser superstarCount(Integer superstarCount) {
    this.superstarCount = superstarCount;
    return this;
  }

  public Integer getSuperstarCount() {
    return superstarCount;
  }

  public void setSuperstarCount(Integer superstarCount) {
    this.superstarCount = superstarCount;
  }

  public FeedStarUser latestCommentId(Long latestCommentId) {
    this.latestCommentId = latestCommentId;
    return this;
  }

  public Long getLatestCommentId() {
    return latestCommentId;
  }

  public void setLatestCommentId(Long latestCommentId) {
    this.latestCommentId = latestCommentId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FeedStarUser other = (FeedStarUser) o;
    // All seven fields must match; two entries for the same userId with different superstarCount
    // values are unequal.
    return CompatUtils.equalsCompat(this.userId, other.userId) &&
        CompatUtils.equalsCompat(this.displayName, other.displayName) &&
        CompatUtils.equalsCompat(this.portraitUrl, other.portraitUrl) &&
        CompatUtils.equalsCompat(this.artist, other.artist) &&
        CompatUtils.equalsCompat(this.superFan, other.superFan) &&
        CompatUtils.equalsCompat(this.superstarCount, other.superstarCount) &&
        CompatUtils.equalsCompat(this.latestCommentId, other.latestCommentId);
  }

  @Override
  public int hashCode() {
    // Hashes the same seven fields that equals compares, so a changed count also changes the hash;
    // avoid changing fields while the object sits in a hash set or map.
    return CompatUtils.hashCompat(userId, displayName, portraitUrl, artist, superFan, superstarCount, latestCommentId);
  }

  @Override
  public String toString() {
    // Prints every field on its own line; a null field prints as the text null.
    return "class FeedStarUser {"
        + "\n    userId: " + userId
        + "\n    displayName: " + displayName
        + "\n    portraitUrl: " + portraitUrl
        + "\n    artist: " + artist
        + "\n    superFan: " + superFan
        + "\n    superstarCount: " + superstarCount
        + "\n    latestCommentId: " + latestCommentId
        + "\n}";
  }
}
