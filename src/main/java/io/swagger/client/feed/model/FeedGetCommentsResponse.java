/*
 * Holds one page of FeedComment items along with a status code and a message, mapped by Gson. The
 * list can be replaced whole through data or setData, or grown one item at a time through
 * addDataItem. equals, hashCode and toString are all built from the same three fields.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import mobi.quarador.music.api.CompatUtils;

/**
 * One page of feed comments; message carries the next cursor.
 */
public class FeedGetCommentsResponse {
  @SerializedName(value = "code")
  private Integer code = null;

  @SerializedName(value = "message")
  private String message = null;

  /**
   * Null until a list is set, read or started by addDataItem.
   */
  @SerializedName(value = "data")
  private List<FeedComment> data = null;

  public FeedGetCommentsResponse code(Integer code) {
    this.code = code;
    return this;
  }

  public Integer getCode() {
    return code;
  }

  public void setCode(Integer code) {
    this.code = code;
  }

  public FeedGetCommentsResponse message(String message) {
    this.message = message;
    return this;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public FeedGetCommentsResponse data(List<FeedComment> data) {
    this.data = data;
    return this;
  }

  /**
   * Creates the list on first use, so calling this on a fresh response with null data starts a
   * one-element list instead of failing; later calls append in call order, e.g. adding a then b
   * gives [a, b].
   */
  public FeedGetCommentsResponse addDataItem(FeedComment item) {
    if (this.data == null) {
      this.data = new ArrayList<FeedComment>();
    }
    this.data.add(item);
    return this;
  }

  /**
   * Returns the live list, so edits through the result change this response.
   */
  public List<FeedComment> getData() {
    return data;
  }

  public void setData(List<FeedComment> data) {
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
    FeedGetCommentsResponse other = (FeedGetCommentsResponse) o;
    // List comparison is part of equality, so two pages with the same comments in a different
    // order can compare unequal.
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
    return "class FeedGetCommentsResponse {"
        + "\n    code: " + code
        + "\n    message: " + message
        + "\n    data: " + data
        + "\n}";
  }
}
