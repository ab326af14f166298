/*
 * Carries only a status code and a message, mapped by Gson, for calls whose reply has no data
 * field. Builder methods, getters and setters expose both fields, and equals, hashCode and
 * toString read both.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;
import mobi.quarador.music.api.CompatUtils;

/**
 * Status of a call without data.
 */
public class FeedResponse {
  /**
   * Integer, so a missing code stays null rather than turning into 0.
   */
  @SerializedName(value = "code")
  private Integer code = null;

  @SerializedName(value = "message")
  private String message = null;

  public FeedResponse code(Integer code) {
    this.code = code;
    return this;
  }

  public Integer getCode() {
    return code;
  }

  public void setCode(Integer code) {
    this.code = code;
  }

  public FeedResponse message(String message) {
    this.message = message;
    return this;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FeedResponse other = (FeedResponse) o;
    // Both code and message must match, so the same code with different message text makes two
    // responses unequal.
    return CompatUtils.equalsCompat(this.code, other.code) &&
        CompatUtils.equalsCompat(this.message, other.message);
  }

  @Override
  public int hashCode() {
    return CompatUtils.hashCompat(code, message);
  }

  @Override
  public String toString() {
    return "class FeedResponse {"
        + "\n    code: " + code
        + "\n    message: " + message
        + "\n}";
  }
}
