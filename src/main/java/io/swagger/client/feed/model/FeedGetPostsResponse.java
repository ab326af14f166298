/*
 * Holds one page of FeedPost items plus a status code and a message, filled by Gson. The list can
 * be set whole or grown with addDataItem, which starts it when empty. equals, hashCode and
 * toString all read the same three fields.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import mobi.quarador.music.api.CompatUtils;

/**
 * One page of feed posts.
 */
public class FeedGetPostsResponse {
  @SerializedName(value = "code")
  private Integer code = null;

  @SerializedName(value = "message")
  private String message = null;

  /**
   * Remains null until set, read from JSON or started by addDataItem.
   */
  @SerializedName(value = "data")
  private List<FeedPost> data = null;

  public FeedGetPostsResponse code(Integer code) {
    this.code = code;
    return this;
  }

  public Integer getCode() {
    return code;
  }

  public void setCode(Integer code) {
    this.code = code;
  }

  public FeedGetPostsResponse message(String message) {
    this.message = message;
    return this;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public FeedGetPostsResponse data(List<FeedPost> data) {
    this.data = data;
    return this;
  }

  /**
   * On the first call data is null, so a new ArrayList is made before the add; every later call
   * appends to the end of that list, keeping the order of the calls.
   */
  public FeedGetPostsResponse addDataItem(FeedPost item) {
    if (this.data == null) {
      this.data = new ArrayList<FeedPost>();
    }
    this.data.add(item);
    return this;
  }

  /**
   * Returns the stored list itself; changing it changes this response.
   */
  public List<FeedPost> getData() {
    return data;
  }

  public void setData(List<FeedPost> data) {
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
    FeedGetPostsResponse other = (FeedGetPostsResponse) o;
    return CompatUtils.equalsCompat(this.code, other.code) &&
        CompatUtils.equalsCompat(this.message, other.message) &&
        CompatUtils.equalsCompat(this.data, other.data);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, so equal pages share a hash.
    return CompatUtils.hashCompat(code, message, data);
  }

  @Override
  public String toString() {
    return "class FeedGetPostsResponse {"
        + "\n    code: " + code
        + "\n    message: " + message
        + "\n    data: " + data
        + "\n}";
  }
}
