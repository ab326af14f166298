/*
 * Wraps the result of creating a post as a status code, a message and the created FeedPost, each
 * mapped to its JSON key by Gson. Builder methods, getters and setters expose each field, and
 * equals, hashCode and toString are all derived from the same three fields.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;
import mobi.quarador.music.api.CompatUtils;

/**
 * Status of a created post and the post.
 */
public class FeedCreatePostResponse {
  /**
   * Integer rather than int, so a reply without a code leaves this null instead of 0.
   */
  @SerializedName(value = "code")
  private Integer code = null;

  @SerializedName(value = "message")
  private String message = null;

  @SerializedName(value = "data")
  private FeedPost data = null;

  public FeedCreatePostResponse code(Integer code) {
    this.code = code;
    return this;
  }

  public Integer getCode() {
    return code;
  }

  public void setCode(Integer code) {
    this.code = code;
  }

  public FeedCreatePostResponse message(String message) {
    this.message = message;
    return this;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public FeedCreatePostResponse data(FeedPost data) {
    this.data = data;
    return this;
  }

  public FeedPost getData() {
    return data;
  }

  public void setData(FeedPost data) {
    this.data = data;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FeedCreatePostResponse other = (FeedCreatePostResponse) o;
    // Fields are compared in order and && short-circuits, so a differing code ends the check
    // before data is compared.
    return CompatUtils.equalsCompat(this.code, other.code) &&
        CompatUtils.equalsCompat(this.message, other.message) &&
        CompatUtils.equalsCompat(this.data, other.data);
  }

  @Override
  public int hashCode() {
    return CompatUtils.hashCompat(code, message, data);
  }

  @Override
  public String toString() {
    // A null field prints as the text null; data prints through FeedPost's own toString.
    return "class FeedCreatePostResponse {"
        + "\n    code: " + code
        + "\n    message: " + message
        + "\n    data: " + data
        + "\n}";
  }
}
