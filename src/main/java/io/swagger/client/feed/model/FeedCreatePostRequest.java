/*
 * Holds the four fields of a new feed post as a Gson-mapped bean, each reachable through a
 * chainable builder method, a getter and a setter. Every field starts null, so any field the
 * caller never sets stays null in the request. equals, hashCode and toString all read the same
 * four fields, which keeps requests that compare equal hashing alike.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;
import mobi.quarador.music.api.CompatUtils;

/**
 * A new feed post.
 */
public class FeedCreatePostRequest {
  /**
   * Gson reads and writes this field under the JSON key "postType", so the Java field can be
   * renamed without changing the wire key.
   */
  @SerializedName(value = "postType")
  private String postType = null;

  @SerializedName(value = "context")
  private FeedMessageContext context = null;

  @SerializedName(value = "multimedia")
  private FeedMultimedia multimedia = null;

  @SerializedName(value = "subscriberOnly")
  private Boolean subscriberOnly = null;

  /**
   * Returns this so calls chain, e.g. new FeedCreatePostRequest().postType(t).subscriberOnly(true)
   * sets two fields in one expression.
   */
  public FeedCreatePostRequest postType(String postType) {
    this.postType = postType;
    return this;
  }

  public String getPostType() {
    return postType;
  }

  public void setPostType(String postType) {
    this.postType = postType;
  }

  public FeedCreatePostRequest context(FeedMessageContext context) {
    this.context = context;
    return this;
  }

  public FeedMessageContext getContext() {
    return context;
  }

  public void setContext(FeedMessageContext context) {
    this.context = context;
  }

  public FeedCreatePostRequest multimedia(FeedMultimedia multimedia) {
    this.multimedia = multimedia;
    return this;
  }

  public FeedMultimedia getMultimedia() {
    return multimedia;
  }

  public void setMultimedia(FeedMultimedia multimedia) {
    this.multimedia = multimedia;
  }

  /**
   * A Boolean rather than a boolean, so null can mean "not set", which is distinct from false.
   */
  public FeedCreatePostRequest subscriberOnly(Boolean subscriberOnly) {
    this.subscriberOnly = subscriberOnly;
    return this;
  }

  public Boolean getSubscriberOnly() {
    return subscriberOnly;
  }

  public void setSubscriberOnly(Boolean subscriberOnly) {
    this.subscriberOnly = subscriberOnly;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The getClass comparison means an instance of a subclass never equals an instance of this
    // class, even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FeedCreatePostRequest other = (FeedCreatePostRequest) o;
    return CompatUtils.equalsCompat(this.postType, other.postType) &&
        CompatUtils.equalsCompat(this.context, other.context) &&
        CompatUtils.equalsCompat(this.multimedia, other.multimedia) &&
        CompatUtils.equalsCompat(this.subscriberOnly, other.subscriberOnly);
  }

  @Override
  public int hashCode() {
    return CompatUtils.hashCompat(postType, context, multimedia, subscriberOnly);
  }

  @Override
  public String toString() {
    return "class FeedCreatePostRequest {"
        + "\n    postType: " + postType
        + "\n    context: " + context
        + "\n    multimedia: " + multimedia
        + "\n    subscriberOnly: " + subscriberOnly
        + "\n}";
  }
}
