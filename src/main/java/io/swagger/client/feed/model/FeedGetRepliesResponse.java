/*
 * Holds one page of FeedReply items plus a status code and a message, mapped by Gson. The reply
 * list can be replaced whole or grown item by item through addDataItem. equals, hashCode and
 * toString each use all three fields.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import mobi.quarador.music.api.CompatUtils;

/**
 * One page of replies to a comment.
 */
public class FeedGetRepliesResponse {
  @SerializedName(value = "code")
  private Integer code = null;

  @SerializedName(value = "message")
  private String message = null;

  /**
   * Null when no page has been set, read or started yet.
   */
  @SerializedName(value = "data")
  private List<FeedReply> data = null;

  public FeedGetRepliesResponse code(Integer code) {
    this.code = code;
    return this;
  }

  public Integer getCode() {
    return code;
  }

  public void setCode(Integer code) {
    this.code = code;
  }

  public FeedGetRepliesResponse message(String message) {
    this.message = message;
    return this;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public FeedGetRepliesResponse data(List<FeedReply> data) {
    this.data = data;
    return this;
  }

  /**
   * If no list exists yet, an ArrayList is created first, so two calls on a fresh response give a
   * two-item list in call order instead of failing on null.
   */
  public FeedGetRepliesResponse addDataItem(FeedReply item) {
    if (this.data == null) {
      this.data = new ArrayList<FeedReply>();
    }
    this.data.add(item);
    return this;
  }

  /**
   * Hands back the live list rather than a copy.
   */
  public List<FeedReply> getData() {
    return data;
  }

  public void setData(List<FeedReply> data) {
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
    FeedGetRepliesResponse other = (FeedGetRepliesResponse) o;
    // Reply lists are compared with the other fields, so list order matters to equality.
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
    return "class FeedGetRepliesResponse {"
        + "\n    code: " + code
        + "\n    message: " + message
        + "\n    data: " + data
        + "\n}";
  }
}
