/*
 * Carries a status code, a message and a map of FeedBoost entries keyed by string, filled by Gson
 * from the matching JSON keys. Each field has a chainable builder, a getter and a setter, and the
 * three fields together decide equality, hashing and the printed form.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;
import java.util.HashMap;
import java.util.Map;
import mobi.quarador.music.api.CompatUtils;

/**
 * The current user's boosts keyed by post id.
 */
public class FeedGetBoostsResponse {
  @SerializedName(value = "code")
  private Integer code = null;

  @SerializedName(value = "message")
  private String message = null;

  /**
   * The keys are strings even when they hold ids, because JSON object keys are always strings.
   */
  @SerializedName(value = "data")
  private Map<String, FeedBoost> data = null;

  public FeedGetBoostsResponse code(Integer code) {
    this.code = code;
    return this;
  }

  public Integer getCode() {
    return code;
  }

  public void setCode(Integer code) {
    this.code = code;
  }

  public FeedGetBoostsResponse message(String message) {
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
   * Stores the given map reference as is, so later changes the caller makes to that map show up in
   * this response.
   */
  public FeedGetBoostsResponse data(Map<String, FeedBoost> data) {
    this.data = data;
    return this;
  }

  /**
   * Returns the stored map itself, not a copy; null when no data was set or read.
   */
  public Map<String, FeedBoost> getData() {
    return data;
  }

  public void setData(Map<String, FeedBoost> data) {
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
    FeedGetBoostsResponse other = (FeedGetBoostsResponse) o;
    return CompatUtils.equalsCompat(this.code, other.code) &&
        CompatUtils.equalsCompat(this.message, other.message) &&
        CompatUtils.equalsCompat(this.data, other.data);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so two equal responses give the same
    // hash.
    return CompatUtils.hashCompat(code, message, data);
  }

  @Override
  public String toString() {
    return "class FeedGetBoostsResponse {"
        + "\n    code: " + code
        + "\n    message: " + message
        + "\n    data: " + data
        + "\n}";
  }
}
