/*
 * Holds one comment of a feed post as Gson maps it: the forum, post and comment ids, the creation
 * time as a Joda DateTime, the author as a FeedStarUser, a FeedMessageContext, a reply count and a
 * list of top replies. Every field starts as null and stays null when its JSON key is absent. The
 * fluent setters return this for chaining, and addTopRepliesItem creates the reply list lazily.
 * equals, hashCode and toString cover all eight fields.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import mobi.quarador.music.api.CompatUtils;
import org.joda.time.DateTime;

/**
 * One comment of a feed post.
 */
public class FeedComment {
  @SerializedName(value = "forumId")
  private String forumId = null;

  @SerializedName(value = "postId")
  private Long postId = null;

  @SerializedName(value = "commentId")
  private Long commentId = null;

  @SerializedName(value = "createdAt")
  private DateTime createdAt = null;

  /**
   * The author is a FeedStarUser, not a FeedAuthor, so comment authors carry whatever that type
   * holds.
   */
  @SerializedName(value = "author")
  private FeedStarUser author = null;

  @SerializedName(value = "context")
  private FeedMessageContext context = null;

  /**
   * Nothing in this class keeps replyCount in step with the size of topReplies; each is set on its
   * own.
   */
  @SerializedName(value = "replyCount")
  private Integer replyCount = null;

  @SerializedName(value = "topReplies")
  private List<FeedReply> topReplies = null;

  public FeedComment forumId(String forumId) {
    this.forumId = forumId;
    return this;
  }

  public String getForumId() {
    return forumId;
  }

  public void setForumId(String forumId) {
    this.forumId = forumId;
  }

  public FeedComment postId(Long postId) {
    this.postId = postId;
    return this;
  }

  public Long getPostId() {
    return postId;
  }

  public void setPostId(Long postId) {
    this.postId = postId;
  }

  public FeedComment commentId(Long commentId) {
    this.commentId = commentId;
    return this;
  }

  public Long getCommentId() {
    return commentId;
  }

  public void setCommentId(Long commentId) {
    this.commentId = commentId;
  }

  public FeedComment createdAt(DateTime createdAt) {
    this.createdAt = createdAt;
    return this;
  }

  public DateTime getCreatedAt() {
    return createdAt;
  }

  public void setCreatedAt(DateTime createdAt) {
    this.createdAt = createdAt;
  }

  public FeedComment author(FeedStarUser author) {
    this.author = author;
    return this;
  }

  public FeedStarUser getAuthor() {
    return author;
  }

  public void setAuthor(FeedStarUser author) {
    this.author = author;
  }

  public FeedComment context(FeedMessageContext context) {
    this.context = context;
    return this;
  }

  public FeedMessageContext getContext() {
    return context;
  }

  public void setContext(FeedMessageContext context) {
    this.context = context;
  }

  public FeedComment replyCount(Integer replyCount) {
    this.replyCount = replyCount;
    return this;
  }

  public Integer getReplyCount() {
    return replyCount;
  }

  public void setReplyCount(Integer replyCount) {
    this.replyCount = replyCount;
  }

  public FeedComment topReplies(List<FeedReply> topReplies) {
    this.topReplies = topReplies;
    return this;
  }

  public FeedComment addTopRepliesItem(FeedReply item) {
    // Creates the list on the first add, so a comment built without replies can take one without a
    // prior setTopReplies; adding two items to a fresh comment gives a list of size 2.
    if (this.topReplies == null) {
      this.topReplies = new ArrayList<FeedReply>();
    }
    this.topReplies.add(item);
    return this;
  }

  /**
   * Returns the held list itself, not a copy, so changes made through it change this comment; the
   * result is null until the list is set or first added to.
   */
  public List<FeedReply> getTopReplies() {
    return topReplies;
  }

  public void setTopReplies(List<FeedReply> topReplies) {
    // Only the reference is stored, so a later addTopRepliesItem appends to this same list object.
    this.topReplies = topReplies;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FeedComment other = (FeedComment) o;
    // The DateTime and the nested author, context and reply list all take part, so two comments
    // that differ only in createdAt are not equal.
    return CompatUtils.equalsCompat(this.forumId, other.forumId) &&
        CompatUtils.equalsCompat(this.postId, other.postId) &&
        CompatUtils.equalsCompat(this.commentId, other.commentId) &&
        CompatUtils.equalsCompat(this.createdAt, other.createdAt) &&
        CompatUtils.equalsCompat(this.author, other.author) &&
        CompatUtils.equalsCompat(this.context, other.context) &&
        CompatUtils.equalsCompat(this.replyCount, other.replyCount) &&
        CompatUtils.equalsCompat(this.topReplies, other.topReplies);
  }

  @Override
  public int hashCode() {
    // Hashes the same eight fields that equals compares, so equal comments hash alike.
    return CompatUtils.hashCompat(forumId, postId, commentId, createdAt, author, context, replyCount, topReplies);
  }

  @Override
  public String toString() {
    // Nested objects such as author and context are printed through their own toString inside this
    // one.
    return "class FeedComment {"
        + "\n    forumId: " + forumId
        + "\n    postId: " + postId
        + "\n    commentId: " + commentId
        + "\n    createdAt: " + createdAt
        + "\n    author: " + author
        + "\n    context: " + context
        + "\n    replyCount: " + replyCount
        + "\n    topReplies: " + topReplies
        + "\n}";
  }
}
