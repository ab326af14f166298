/*
 * Carries the title, body and string-to-string data map of a push payload, mapped by Gson. The
 * fluent setters return this for chaining. equals, hashCode and toString cover all three fields.
 */
package io.swagger.client.rms.model;

import com.google.gson.annotations.SerializedName;
import java.util.HashMap;
import java.util.Map;
import mobi.quarador.music.api.CompatUtils;

/**
 * The Android push part of a notification.
 */
public class RMSGCMMessage {
  @SerializedName(value = "title")
  private String title = null;

  @SerializedName(value = "body")
  private String body = null;

  @SerializedName(value = "data")
  private Map<String, String> data = null;

  public RMSGCMMessage title(String title) {
    this.title = title;
    return this;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public RMSGCMMessage body(String body) {
    this.body = body;
    return this;
  }

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }

  /**
   * The map passed in is stored itself, so later changes the caller makes to it show up in this
   * message and in its hash.
   */
  public RMSGCMMessage data(Map<String, String> data) {
    this.data = data;
    return this;
  }

  public Map<String, String> getData() {
    return data;
  }

  public void setData(Map<String, String> data) {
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
    RMSGCMMessage other = (RMSGCMMessage) o;
    // data is compared with the map's own equals, so two messages with distinct map objects
    // holding the same entries are equal.
    return CompatUtils.equalsCompat(this.title, other.title) &&
        CompatUtils.equalsCompat(this.body, other.body) &&
        CompatUtils.equalsCompat(this.data, other.data);
  }

  @Override
  public int hashCode() {
    return CompatUtils.hashCompat(title, body, data);
  }

  @Override
  public String toString() {
    return "class RMSGCMMessage {"
        + "\n    title: " + title
        + "\n    body: " + body
        + "\n    data: " + data
        + "\n}";
  }
}
