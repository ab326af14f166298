/*
 * Models a reply as a Gson-mapped object identified by four ids (forum, post, comment and reply),
 * plus creation time, author and message context. Unlike FeedPost, every field here starts null,
 * the numeric ids included. The chainable methods return this, the setters assign without
 * returning, and equals, hashCode and toString cover the same seven fields in the same order.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import mobi.quarador.music.api.CompatUtils;

import org.joda.time.DateTime;

@ApiModel(description = "Feed reply object, that contains all the information of the reply")
public class FeedReply {

  @SerializedName(value = "forumId")
  private String forumId = null;

  /**
   * The ids are boxed Longs that start null, so unboxing one before the JSON or a setter assigns
   * it throws NullPointerException.
   */
  @SerializedName(value = "postId")
  private Long postId = null;

  @SerializedName(value = "commentId")
  private Long commentId = null;

  @SerializedName(value = "replyId")
  private Long replyId = null;

  @SerializedName(value = "createdAt")
  private DateTime createdAt = null;

  /**
   * The author here is a FeedStarUser, while FeedPost's author field is a FeedAuthor; the two are
   * not interchangeable.
   */
  @SerializedName(value = "author")
  private FeedStarUser author = null;

  @SerializedName(value = "context")
  private FeedMessageContext context = null;

  /**
   * Gson can build the reply through this constructor, leaving every field null until it is
   * assigned.
   */
  public FeedReply(){

  }

  public FeedReply forumId(String forumId){
    this.forumId = forumId;
    return this;
  }

   /**
   * the id of the forum.
   * @return forumId
  **/
  @ApiModelProperty(value = "the id of the forum.")
  public String getForumId(){
    return forumId;
  }

  public void setForumId(String forumId){
    this.forumId = forumId;
  }

  /**
   * Returns this so that the ids can be set in one chain, e.g. new
   * FeedReply().forumId(f).postId(p).commentId(c).replyId(r).
   */
  public FeedReply postId(Long postId){
    this.postId = postId;
    return this;
  }

   /**
   * the id of the post.
   * @return postId
  **/
  @ApiModelProperty(value = "the id of the post.")
  public Long getPostId(){
    return postId;
  }

  public void setPostId(Long postId){
    this.postId = postId;
  }

  public FeedReply commentId(Long commentId){
    this.commentId = commentId;
    return this;
  }

   /**
   * the id of the comment
   * @return commentId
  **/
  @ApiModelProperty(value = "the id of the comment")
  public Long getCommentId(){
    return commentId;
  }

  public void setCommentId(Long commentId){
    this.commentId = commentId;
  }

  public FeedReply replyId(Long replyId){
    this.replyId = replyId;
    return this;
  }

   /**
   * the id of the reply
   * @return replyId
  **/
  @ApiModelProperty(value = "the id of the reply")
  public Long getReplyId(){
    return replyId;
  }

  public void setReplyId(Long replyId){
    this.replyId = replyId;
  }

  public FeedReply createdAt(DateTime createdAt){
    this.createdAt = createdAt;
    return this;
  }

   /**
   * created time in UTC
   * @return createdAt
  **/
  @ApiModelProperty(value = "created time in UTC")
  public DateTime getCreatedAt(){
    return createdAt;
  }

  public void setCreatedAt(DateTime createdAt){
    this.createdAt = createdAt;
  }

  public FeedReply author(FeedStarUser author){
    this.author = author;
    return this;
  }

   /**
   * Get author
   * @return author
  **/
  @ApiModelProperty(value = "")
  public FeedStarUser getAuthor(){
    return author;
  }

  public void setAuthor(FeedStarUser author){
    this.author = author;
  }

  public FeedReply context(FeedMessageContext context){
    this.context = context;
    return this;
  }

   /**
   * Get context
   * @return context
  **/
  @ApiModelProperty(value = "")
  public FeedMessageContext getContext(){
    return context;
  }

  public void setContext(FeedMessageContext context){
    this.context = context;
  }


  @Override
  public boolean equals(Object o){
    if (this == o) {
      return true;
    }
    // The exact class must match, so a subclass instance never equals a FeedReply.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FeedReply reply = (FeedReply) o;
    // All seven fields must match through CompatUtils.equalsCompat; two replies with the same
    // replyId but a different context are not equal.
    return CompatUtils.equalsCompat(this.forumId, reply.forumId) &&
        CompatUtils.equalsCompat(this.postId, reply.postId) &&
        CompatUtils.equalsCompat(this.commentId, reply.commentId) &&
        CompatUtils.equalsCompat(this.replyId, reply.replyId) &&
        CompatUtils.equalsCompat(this.createdAt, reply.createdAt) &&
        CompatUtils.equalsCompat(this.author, reply.author) &&
        CompatUtils.equalsCompat(this.context, reply.context);
  }

  @Override
  public int hashCode(){
    // Hashes the same seven fields in the order equals compares them, so a field added to one must
    // be added to the other.
    return CompatUtils.hashCompat(forumId, postId, commentId, replyId, createdAt, author, context);
  }

  @Override
  public String toString(){
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedReply {\n");

    // Each field goes through toIndentedString so that the nested author and context print as
    // blocks indented under this class.
    sb.append("    forumId: ").append(toIndentedString(forumId)).append("\n");
    sb.append("    postId: ").append(toIndentedString(postId)).append("\n");
    sb.append("    commentId: ").append(toIndentedString(commentId)).append("\n");
    sb.append("    replyId: ").append(toIndentedString(replyId)).append("\n");
    sb.append("    createdAt: ").append(toIndentedString(createdAt)).append("\n");
    sb.append("    author: ").append(toIndentedString(author)).append("\n");
    sb.append("    context: ").append(toIndentedString(context)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Every field can be null here, and each null prints as the word null.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
