/*
 * Pairs a post id with a superstar count, both nullable and filled by Gson from their JSON keys.
 * It offers chainable setters and value equality over the two fields.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;
import mobi.quarador.music.api.CompatUtils;

/**
 * The stars the current user gave one post.
 */
public class FeedBoost {
  @SerializedName(value = "postId")
  private Long postId = null;

  /**
   * An Integer rather than an int, so a missing count stays null instead of reading as 0.
   */
  @SerializedName(value = "superstarCount")
  private Integer superstarCount = null;

  public FeedBoost postId(Long postId) {
    this.postId = postId;
    return this;
  }

  public Long getPostId() {
    return postId;
  }

  public void setPostId(Long postId) {
    this.postId = postId;
  }

  public FeedBoost superstarCount(Integer superstarCount) {
    this.superstarCount = superstarCount;
    return this;
  }

  public Integer getSuperstarCount() {
    return superstarCount;
  }

  public void setSuperstarCount(Integer superstarCount) {
    this.superstarCount = superstarCount;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FeedBoost other = (FeedBoost) o;
    // Equal only when both the post id and the count match, so the same post with counts 2 and 3
    // gives two unequal boosts.
    return CompatUtils.equalsCompat(this.postId, other.postId) &&
        CompatUtils.equalsCompat(this.superstarCount, other.superstarCount);
  }

  @Override
  public int hashCode() {
    // Hashes the same pair that equals compares, keeping the two methods consistent.
    return CompatUtils.hashCompat(postId, superstarCount);
  }

  @Override
  public String toString() {
    return "class FeedBoost {"
        + "\n    postId: " + postId
        + "\n    superstarCount: " + superstarCount
        + "\n}";
  }
}
