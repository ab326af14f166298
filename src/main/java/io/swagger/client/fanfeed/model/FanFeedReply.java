/*
 * Models one reply to a comment on a post: the ids of the post, the comment and the reply, the
 * author, the content, reply metadata, and creation and update times. Gson fills the fields by
 * their @SerializedName keys, and keys absent from the JSON keep the initializer values, so the
 * three ids fall back to fixed sample numbers and the times to 0. Nested objects are held by
 * reference. Each property has a chainable method returning this along with a getter and setter,
 * and equals, hashCode and toString cover all eight fields.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import mobi.quarador.music.api.CompatUtils;

public class FanFeedReply {
  /**
   * Each of the three ids defaults to a fixed non-null sample value, so a reply built without them
   * still compares equal to another such reply on these fields.
   */
  @SerializedName("postId")
  private Long postId = 99467299L;

  @SerializedName("commentId")
  private Long commentId = 5318L;

  @SerializedName("replyId")
  private Long replyId = 126L;

  @SerializedName("user")
  private FanFeedUser user = null;

  @SerializedName("content")
  private FanFeedContent content = null;

  /**
   * Uses FanFeedReplyMeta rather than the post's meta type; it stays null unless the JSON or a
   * setter provides it.
   */
  @SerializedName("meta")
  private FanFeedReplyMeta meta = null;

  /**
   * Both times default to 0 rather than null; nothing here fixes their unit or checks that
   * lastUpdateTime is not earlier than createTime.
   */
  @SerializedName("createTime")
  private Long createTime = 0L;

  @SerializedName("lastUpdateTime")
  private Long lastUpdateTime = 0L;

  /**
   * Chainable setter; it returns this so the three ids can be set in sequence, e.g.
   * reply.postId(p).commentId(c).replyId(r).
   */
  public FanFeedReply postId(Long postId) {
    this.postId = postId;
    return this;
  }

  /**
   * ID for this post
   *
   * @return postId
  **/
  @ApiModelProperty(value = "ID for this post")
  public Long getPostId() {
    return postId;
  }

  public void setPostId(Long postId) {
    this.postId = postId;
  }

  public FanFeedReply commentId(Long commentId) {
    this.commentId = commentId;
    return this;
  }

  /**
   * ID for this comment
   *
   * @return commentId
  **/
  @ApiModelProperty(value = "ID for this comment")
  public Long getCommentId() {
    return commentId;
  }

  public void setCommentId(Long commentId) {
    this.commentId = commentId;
  }

  public FanFeedReply replyId(Long replyId) {
    this.replyId = replyId;
    return this;
  }

  /**
   * ID for this comment reply
   *
   * @return replyId
  **/
  @ApiModelProperty(value = "ID for this comment reply")
  public Long getReplyId() {
    return replyId;
  }

  public void setReplyId(Long replyId) {
    this.replyId = replyId;
  }

  public FanFeedReply user(FanFeedUser user) {
    this.user = user;
    return this;
  }

  /**
   * Get user
   *
   * @return user
  **/
  @ApiModelProperty(value = "")
  public FanFeedUser getUser() {
    return user;
  }

  public void setUser(FanFeedUser user) {
    this.user = user;
  }

  public FanFeedReply content(FanFeedContent content) {
    this.content = content;
    return this;
  }

  /**
   * Get content
   *
   * @return content
  **/
  @ApiModelProperty(value = "")
  public FanFeedContent getContent() {
    return content;
  }

  public void setContent(FanFeedContent content) {
    this.content = content;
  }

  public FanFeedReply meta(FanFeedReplyMeta meta) {
    this.meta = meta;
    return this;
  }

  /**
   * Get meta
   *
   * @return meta
  **/
  @ApiModelProperty(value = "")
  public FanFeedReplyMeta getMeta() {
    return meta;
  }

  public void setMeta(FanFeedReplyMeta meta) {
    this.meta = meta;
  }

  public FanFeedReply createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }

  /**
   * The creation time of this reply.
   *
   * @return createTime
  **/
  @ApiModelProperty(value = "The creation time of this reply.")
  public Long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  public FanFeedReply lastUpdateTime(Long lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
    return this;
  }

  /**
   * The last update time of this reply.
   *
   * @return lastUpdateTime
  **/
  @ApiModelProperty(value = "The last update time of this reply.")
  public Long getLastUpdateTime() {
    return lastUpdateTime;
  }

  public void setLastUpdateTime(Long lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
  }


  /**
   * Two replies are equal only if the exact same class matches and all eight fields, nested user,
   * content and meta included, match in order through CompatUtils.equalsCompat.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FanFeedReply fanFeedReply = (FanFeedReply) o;
    return CompatUtils.equalsCompat(this.postId, fanFeedReply.postId) &&
        CompatUtils.equalsCompat(this.commentId, fanFeedReply.commentId) &&
        CompatUtils.equalsCompat(this.replyId, fanFeedReply.replyId) &&
        CompatUtils.equalsCompat(this.user, fanFeedReply.user) &&
        CompatUtils.equalsCompat(this.content, fanFeedReply.content) &&
        CompatUtils.equalsCompat(this.meta, fanFeedReply.meta) &&
        CompatUtils.equalsCompat(this.createTime, fanFeedReply.createTime) &&
        CompatUtils.equalsCompat(this.lastUpdateTime, fanFeedReply.lastUpdateTime);
  }

  /**
   * Hashes the same eight fields as equals so the two stay consistent; update both when a field is
   * added.
   */
  @Override
  public int hashCode() {
    return CompatUtils.hashCompat(postId, commentId, replyId, user, content, meta, createTime, lastUpdateTime);
  }


  /**
   * Prints one labelled line per field, passing nested objects through toIndentedString so their
   * inner lines sit four spaces further in.
   */
  @Override
  public String toString() {
    return "class FanFeedReply {\n" +
           "    postId: " + toIndentedString(postId) + "\n" +
           "    commentId: " + toIndentedString(commentId) + "\n" +
           "    replyId: " + toIndentedString(replyId) + "\n" +
           "    user: " + toIndentedString(user) + "\n" +
           "    content: " + toIndentedString(content) + "\n" +
           "    meta: " + toIndentedString(meta) + "\n" +
           "    createTime: " + toIndentedString(createTime) + "\n" +
           "    lastUpdateTime: " + toIndentedString(lastUpdateTime) + "\n" +
           "}";
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null becomes the text null; otherwise every newline gains four spaces, e.g. "a\nb" becomes
    // "a\n    b".
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
