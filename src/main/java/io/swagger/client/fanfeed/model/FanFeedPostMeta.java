/*
 * Carries engagement figures for one post: a score, superstar counts, whether the current user
 * boosted, comment and engagement counts, and an optional list of top comments. Number and flag
 * fields start at zero or false, so a JSON reply that leaves them out reads as zero rather than
 * null, while topComments stays null until it is set or an item is added. addTopCommentsItem
 * creates the list on first use. Each property has a chainable method returning this along with a
 * getter and setter, and equals and hashCode include the comment list.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.api.CompatUtils;

public class FanFeedPostMeta {
  /**
   * Starts at 0.0 so a missing score reads as zero; because it is a Double, an explicit null is
   * still possible.
   */
  @SerializedName("score")
  private Double score = 0.0;

  @SerializedName("superstarCount")
  private Integer superstarCount = 0;

  /**
   * Defaults to false, so an absent selfBoosted key is read as not boosted.
   */
  @SerializedName("selfBoosted")
  private Boolean selfBoosted = false;

  @SerializedName("selfSuperstarCount")
  private Integer selfSuperstarCount = 0;

  /**
   * The note on the getter calls this the comment count, while engagementCount counts comments and
   * replies, so engagementCount should not be smaller for the same post.
   */
  @SerializedName("commentCount")
  private Integer commentCount = 0;

  @SerializedName("engagementCount")
  private Integer engagementCount = 0;

  /**
   * Null means no list was received or set; this is separate from an empty list, and the two are
   * not equal in equals.
   */
  @SerializedName("topComments")
  private List<FanFeedComment> topComments = null;

  public FanFeedPostMeta score(Double score) {
    this.score = score;
    return this;
  }

  /**
   * The current score of this post.
   *
   * @return score
  **/
  @ApiModelProperty(value = "The current score of this post.")
  public Double getScore() {
    return score;
  }

  public void setScore(Double score) {
    this.score = score;
  }

  public FanFeedPostMeta superstarCount(Integer superstarCount) {
    this.superstarCount = superstarCount;
    return this;
  }

  /**
   * Superstar count of a post
   *
   * @return superstarCount
  **/
  @ApiModelProperty(value = "Superstar count of a post")
  public Integer getSuperstarCount() {
    return superstarCount;
  }

  public void setSuperstarCount(Integer superstarCount) {
    this.superstarCount = superstarCount;
  }

  public FanFeedPostMeta selfBoosted(Boolean selfBoosted) {
    this.selfBoosted = selfBoosted;
    return this;
  }

  /**
   * Indicate whether the current has boosted himself / herself or not.
   *
   * @return selfBoosted
  **/
  @ApiModelProperty(value = "Indicate whether the current has boosted himself / herself or not.")
  public Boolean getSelfBoosted() {
    return selfBoosted;
  }

  public void setSelfBoosted(Boolean selfBoosted) {
    this.selfBoosted = selfBoosted;
  }

  public FanFeedPostMeta selfSuperstarCount(Integer selfSuperstarCount) {
    this.selfSuperstarCount = selfSuperstarCount;
    return this;
  }

  /**
   * The superstar count of the current user.
   *
   * @return selfSuperstarCount
  **/
  @ApiModelProperty(value = "The superstar count of the current user.")
  public Integer getSelfSuperstarCount() {
    return selfSuperstarCount;
  }

  public void setSelfSuperstarCount(Integer selfSuperstarCount) {
    this.selfSuperstarCount = selfSuperstarCount;
  }

  public FanFeedPostMeta commentCount(Integer commentCount) {
    this.commentCount = commentCount;
    return this;
  }

  /**
   * The count of comments.
   *
   * @return commentCount
  **/
  @ApiModelProperty(value = "The count of comments.")
  public Integer getCommentCount() {
    return commentCount;
  }

  public void setCommentCount(Integer commentCount) {
    this.commentCount = commentCount;
  }

  public FanFeedPostMeta engagementCount(Integer engagementCount) {
    this.engagementCount = engagementCount;
    return this;
  }

  /**
   * The count of comments and replies.
   *
   * @return engagementCount
  **/
  @ApiModelProperty(value = "The count of comments and replies.")
  public Integer getEngagementCount() {
    return engagementCount;
  }

  public void setEngagementCount(Integer engagementCount) {
    this.engagementCount = engagementCount;
  }

  /**
   * Stores the caller's list itself, not a copy; later changes to that list show up here, and
   * addTopCommentsItem adds into it.
   */
  public FanFeedPostMeta topComments(List<FanFeedComment> topComments) {
    this.topComments = topComments;
    return this;
  }

  /**
   * Creates an ArrayList on the first call when the field is null, then appends; e.g. two calls on
   * a fresh object give a list of size 2. Null items are appended as given.
   */
  public FanFeedPostMeta addTopCommentsItem(FanFeedComment topCommentsItem) {
    if (this.topComments == null) {
      this.topComments = new ArrayList<FanFeedComment>();
    }
    this.topComments.add(topCommentsItem);
    return this;
  }

  /**
   * Get topComments
   *
   * @return topComments
  **/
  @ApiModelProperty(value = "")
  public List<FanFeedComment> getTopComments() {
    // Returns the stored list itself, which may be null, so callers must check for null and any
    // change they make alters this object.
    return topComments;
  }

  public void setTopComments(List<FanFeedComment> topComments) {
    this.topComments = topComments;
  }


  /**
   * All seven fields must match, and the list is compared through CompatUtils.equalsCompat, so the
   * order of comments matters for ArrayList-backed lists.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FanFeedPostMeta fanFeedPostMeta = (FanFeedPostMeta) o;
    return CompatUtils.equalsCompat(this.score, fanFeedPostMeta.score) &&
        CompatUtils.equalsCompat(this.superstarCount, fanFeedPostMeta.superstarCount) &&
        CompatUtils.equalsCompat(this.selfBoosted, fanFeedPostMeta.selfBoosted) &&
        CompatUtils.equalsCompat(this.selfSuperstarCount, fanFeedPostMeta.selfSuperstarCount) &&
        CompatUtils.equalsCompat(this.commentCount, fanFeedPostMeta.commentCount) &&
        CompatUtils.equalsCompat(this.engagementCount, fanFeedPostMeta.engagementCount) &&
        CompatUtils.equalsCompat(this.topComments, fanFeedPostMeta.topComments);
  }

  @Override
  public int hashCode() {
    // Uses the same seven fields as equals, including the comment list, so changing the list after
    // storing this object in a hash-based set or map changes its hash.
    return CompatUtils.hashCompat(score, superstarCount, selfBoosted, selfSuperstarCount, commentCount, engagementCount, topComments);
  }


  @Override
  public String toString() {
    return "class FanFeedPostMeta {\n" +
           "    score: " + toIndentedString(score) + "\n" +
           "    superstarCount: " + toIndentedString(superstarCount) + "\n" +
           "    selfBoosted: " + toIndentedString(selfBoosted) + "\n" +
           "    selfSuperstarCount: " + toIndentedString(selfSuperstarCount) + "\n" +
           "    commentCount: " + toIndentedString(commentCount) + "\n" +
           "    engagementCount: " + toIndentedString(engagementCount) + "\n" +
           "    topComments: " + toIndentedString(topComments) + "\n" +
           "}";
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null becomes the text null; a list's toString is indented after every newline, e.g. "[A\nB]"
    // becomes "[A\n    B]".
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
