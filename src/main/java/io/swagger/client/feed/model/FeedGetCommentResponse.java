/*
 * Wraps one FeedComment together with a status code and a message, all three mapped to JSON keys
 * by Gson. Builder methods return this for chaining, and equals, hashCode and toString each read
 * the same three fields.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;
import mobi.quarador.music.api.CompatUtils;

/**
 * One feed comment.
 */
public class FeedGetCommentResponse {
  @SerializedName(value = "code")
  private Integer code = null;

  @SerializedName(value = "message")
  private String message = null;

  /**
   * Stays null when the JSON carries no "data" key, since Gson leaves the initial value in place.
   */
  @SerializedName(value = "data")
  private FeedComment data = null;

  public FeedGetCommentResponse code(Integer code) {
    this.code = code;
    return this;
  }

  public Integer getCode() {
    return code;
  }

  public void setCode(Integer code) {
    this.code = code;
  }

  public FeedGetCommentResponse message(String message) {
    this.message = message;
    return this;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  /**
   * Returns this so the whole response can be built in one chained expression.
   */
  public FeedGetCommentResponse data(FeedComment data) {
    this.data = data;
    return this;
  }

  public FeedComment getData() {
    return data;
  }

  public void setData(FeedComment data) {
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
    FeedGetCommentResponse other = (FeedGetCommentResponse) o;
    // Both objects must match on code, message and comment for equality; a different comment alone
    // makes them unequal.
    return CompatUtils.equalsCompat(this.code, other.code) &&
        CompatUtils.equalsCompat(this.message, other.message) &&
        CompatUtils.equalsCompat(this.data, other.data);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, which keeps the equals and hashCode contract.
    return CompatUtils.hashCompat(code, message, data);
  }

  @Override
  public String toString() {
    return "class FeedGetCommentResponse {"
        + "\n    code: " + code
        + "\n    message: " + message
        + "\n    data: " + data
        + "\n}";
  }
}
