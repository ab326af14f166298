/*
 * Represents one comment on a post: the post and comment ids, the author, the content, a meta
 * block, and the creation and last-update times. The author, content and meta are further model
 * objects, so equals, hashCode and toString pass through to their own implementations. toString
 * also nests their multi-line output under an extra indent. Gson fills the fields from the JSON
 * key in each SerializedName and keeps the constructor's value for any key that is missing.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import mobi.quarador.music.api.CompatUtils;

public class FanFeedComment {
  @SerializedName("postId")
  private Long postId;
  @SerializedName("commentId")
  private Long commentId;
  @SerializedName("user")
  private FanFeedUser user;
  @SerializedName("content")
  private FanFeedContent content;
  @SerializedName("meta")
  private FanFeedCommentMeta meta;
  @SerializedName("createTime")
  private Long createTime;
  @SerializedName("lastUpdateTime")
  private Long lastUpdateTime;
  
  public FanFeedComment() {
    // Both ids start at fixed non-zero values rather than null, so a comment whose JSON lacks
    // postId or commentId still reports these numbers; a non-null id does not prove that the
    // server sent one.
    this.postId = Long.valueOf(99467299L);
    this.commentId = Long.valueOf(5318L);
    
    // The three nested objects start null and stay null when the JSON leaves them out, so callers
    // must check getUser, getContent and getMeta before using them.
    this.user = null;
    this.content = null;
    this.meta = null;
    // Both times start at 0, and the class converts nothing, so they keep whatever unit the server
    // sends.
    this.createTime = Long.valueOf(0L);
    this.lastUpdateTime = Long.valueOf(0L);
  }
  
  public FanFeedComment postId(Long postId) {
    this.postId = postId;
    return this;
  }
  
  @ApiModelProperty("ID for this post")
  public Long getPostId() {
    return this.postId;
  }
  
  public void setPostId(Long postId) {
    this.postId = postId;
  }
  
  public FanFeedComment commentId(Long commentId) {
    this.commentId = commentId;
    return this;
  }
  
  @ApiModelProperty("ID for this comment")
  public Long getCommentId() {
    return this.commentId;
  }
  
  public void setCommentId(Long commentId) {
    this.commentId = commentId;
  }
  
  public FanFeedComment user(FanFeedUser user) {
    this.user = user;
    return this;
  }
  
  @ApiModelProperty("")
  public FanFeedUser getUser() {
    return this.user;
  }
  
  public void setUser(FanFeedUser user) {
    this.user = user;
  }
  
  public FanFeedComment content(FanFeedContent content) {
    this.content = content;
    return this;
  }
  
  @ApiModelProperty("")
  public FanFeedContent getContent() {
    return this.content;
  }
  
  public void setContent(FanFeedContent content) {
    this.content = content;
  }
  
  public FanFeedComment meta(FanFeedCommentMeta meta) {
    this.meta = meta;
    return this;
  }
  
  @ApiModelProperty("")
  public FanFeedCommentMeta getMeta() {
    return this.meta;
  }
  
  public void setMeta(FanFeedCommentMeta meta) {
    this.meta = meta;
  }
  
  public FanFeedComment createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }
  
  @ApiModelProperty("The creation time of this comment.")
  public Long getCreateTime() {
    return this.createTime;
  }
  
  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }
  
  public FanFeedComment lastUpdateTime(Long lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
    return this;
  }
  
  @ApiModelProperty("The last update time of this comment.")
  public Long getLastUpdateTime() {
    return this.lastUpdateTime;
  }
  
  public void setLastUpdateTime(Long lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
  }
  
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    FanFeedComment fanFeedComment = (FanFeedComment)o;
    // The nested user, content and meta are compared through equalsCompat, so two comments match
    // only when those objects also match under their own equals.
    return (CompatUtils.equalsCompat(this.postId, fanFeedComment.postId)) && (CompatUtils.equalsCompat(this.commentId, fanFeedComment.commentId)) && (CompatUtils.equalsCompat(this.user, fanFeedComment.user)) && (CompatUtils.equalsCompat(this.content, fanFeedComment.content)) && (CompatUtils.equalsCompat(this.meta, fanFeedComment.meta)) && (CompatUtils.equalsCompat(this.createTime, fanFeedComment.createTime)) && (CompatUtils.equalsCompat(this.lastUpdateTime, fanFeedComment.lastUpdateTime));
  }
  
  @Override
  public int hashCode() {
    // Hashes the same seven fields that equals compares, including the nested objects, so equal
    // comments give equal hash codes.
    return CompatUtils.hashCompat(new Object[] { this.postId, this.commentId, this.user, this.content, this.meta, this.createTime, this.lastUpdateTime });
  }
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FanFeedComment {\n");
    
    sb.append("    postId: ").append(toIndentedString(this.postId)).append("\n");
    sb.append("    commentId: ").append(toIndentedString(this.commentId)).append("\n");
    // The nested objects print across several lines; toIndentedString shifts each of those lines
    // right by four spaces so the block sits under its field name.
    sb.append("    user: ").append(toIndentedString(this.user)).append("\n");
    sb.append("    content: ").append(toIndentedString(this.content)).append("\n");
    sb.append("    meta: ").append(toIndentedString(this.meta)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(this.createTime)).append("\n");
    sb.append("    lastUpdateTime: ").append(toIndentedString(this.lastUpdateTime)).append("\n");
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Example: "class FanFeedContent {\n    type: 1\n}" becomes "class FanFeedContent {\n
   * type: 1\n    }", so the inner lines end up eight spaces in and the closing brace four spaces
   * in.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
