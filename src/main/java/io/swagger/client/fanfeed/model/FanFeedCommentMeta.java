/*
 * Holds statistics and state for one comment: a score, a reply count, a list of top replies, and
 * the current user's boost flag and superstar count for that comment. The constructor gives the
 * scalar fields zero or false, while the reply list starts null and is built lazily by
 * addTopRepliesItem. Gson fills the fields from the keys in each SerializedName. equals, hashCode
 * and toString all cover the five fields.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.api.CompatUtils;

public class FanFeedCommentMeta {
  @SerializedName("score")
  private Double score;
  @SerializedName("replyCount")
  private Integer replyCount;
  /**
   * The only field with no non-null default; it stays null until it is set or an item is added.
   */
  @SerializedName("topReplies")
  private List<FanFeedReply> topReplies = null;
  @SerializedName("selfBoosted")
  private Boolean selfBoosted;
  @SerializedName("selfSuperstarCount")
  private Integer selfSuperstarCount;
  
  public FanFeedCommentMeta() {
    // These defaults keep the four scalar fields non-null on a fresh or partly filled object, so
    // unboxing them does not throw unless a setter or an explicit JSON null stores null.
    this.score = Double.valueOf(0.0D);
    this.replyCount = Integer.valueOf(0);
    
    this.selfBoosted = Boolean.valueOf(false);
    this.selfSuperstarCount = Integer.valueOf(0);
  }
  
  public FanFeedCommentMeta score(Double score) {
    this.score = score;
    return this;
  }
  
  @ApiModelProperty("The current score of this comment.")
  public Double getScore() {
    return this.score;
  }
  
  public void setScore(Double score) {
    this.score = score;
  }
  
  public FanFeedCommentMeta replyCount(Integer replyCount) {
    this.replyCount = replyCount;
    return this;
  }
  
  @ApiModelProperty("The count of replies.")
  public Integer getReplyCount() {
    return this.replyCount;
  }
  
  public void setReplyCount(Integer replyCount) {
    this.replyCount = replyCount;
  }
  
  public FanFeedCommentMeta topReplies(List<FanFeedReply> topReplies) {
    this.topReplies = topReplies;
    return this;
  }
  
  /**
   * Creates an ArrayList on the first call and then appends; a list supplied through topReplies or
   * setTopReplies must accept add, because it is appended to directly.
   */
  public FanFeedCommentMeta addTopRepliesItem(FanFeedReply topRepliesItem) {
    if (this.topReplies == null) {
      this.topReplies = new ArrayList<FanFeedReply>();
    }
    this.topReplies.add(topRepliesItem);
    return this;
  }
  
  @ApiModelProperty("")
  public List<FanFeedReply> getTopReplies() {
    return this.topReplies;
  }
  
  public void setTopReplies(List<FanFeedReply> topReplies) {
    this.topReplies = topReplies;
  }
  
  public FanFeedCommentMeta selfBoosted(Boolean selfBoosted) {
    this.selfBoosted = selfBoosted;
    return this;
  }
  
  @ApiModelProperty("Indicate whether the current has boosted himself / herself or not.")
  public Boolean getSelfBoosted() {
    return this.selfBoosted;
  }
  
  public void setSelfBoosted(Boolean selfBoosted) {
    this.selfBoosted = selfBoosted;
  }
  
  public FanFeedCommentMeta selfSuperstarCount(Integer selfSuperstarCount) {
    this.selfSuperstarCount = selfSuperstarCount;
    return this;
  }
  
  @ApiModelProperty("The superstar count of the current user.")
  public Integer getSelfSuperstarCount() {
    return this.selfSuperstarCount;
  }
  
  public void setSelfSuperstarCount(Integer selfSuperstarCount) {
    this.selfSuperstarCount = selfSuperstarCount;
  }
  
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    FanFeedCommentMeta fanFeedCommentMeta = (FanFeedCommentMeta)o;
    // Compares all five fields in declaration order, including the reply list, and stops at the
    // first field that differs.
    return (CompatUtils.equalsCompat(this.score, fanFeedCommentMeta.score)) && (CompatUtils.equalsCompat(this.replyCount, fanFeedCommentMeta.replyCount)) && (CompatUtils.equalsCompat(this.topReplies, fanFeedCommentMeta.topReplies)) && (CompatUtils.equalsCompat(this.selfBoosted, fanFeedCommentMeta.selfBoosted)) && (CompatUtils.equalsCompat(this.selfSuperstarCount, fanFeedCommentMeta.selfSuperstarCount));
  }
  
  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, so equal meta objects give equal hash
    // codes.
    return CompatUtils.hashCompat(new Object[] { this.score, this.replyCount, this.topReplies, this.selfBoosted, this.selfSuperstarCount });
  }
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FanFeedCommentMeta {\n");
    
    sb.append("    score: ").append(toIndentedString(this.score)).append("\n");
    sb.append("    replyCount: ").append(toIndentedString(this.replyCount)).append("\n");
    // The reply list prints through its own toString, and any newlines in it are re-indented by
    // toIndentedString.
    sb.append("    topReplies: ").append(toIndentedString(this.topReplies)).append("\n");
    sb.append("    selfBoosted: ").append(toIndentedString(this.selfBoosted)).append("\n");
    sb.append("    selfSuperstarCount: ").append(toIndentedString(this.selfSuperstarCount)).append("\n");
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Null prints as null; otherwise each newline gets four spaces after it so the nested text lines
   * up under its field.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
