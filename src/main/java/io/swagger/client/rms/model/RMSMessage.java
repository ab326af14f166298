/*
 * Holds the title, context and nested RMSMeta of an in-app message, all mapped by Gson. The fluent
 * setters return this for chaining. equals, hashCode and toString cover all three fields.
 */
package io.swagger.client.rms.model;

import com.google.gson.annotations.SerializedName;
import mobi.quarador.music.api.CompatUtils;

/**
 * The in-app part of a notification.
 */
public class RMSMessage {
  @SerializedName(value = "title")
  private String title = null;

  @SerializedName(value = "context")
  private String context = null;

  @SerializedName(value = "meta")
  private RMSMeta meta = null;

  public RMSMessage title(String title) {
    this.title = title;
    return this;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public RMSMessage context(String context) {
    this.context = context;
    return this;
  }

  public String getContext() {
    return context;
  }

  public void setContext(String context) {
    this.context = context;
  }

  public RMSMessage meta(RMSMeta meta) {
    this.meta = meta;
    return this;
  }

  public RMSMeta getMeta() {
    return meta;
  }

  public void setMeta(RMSMeta meta) {
    this.meta = meta;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RMSMessage other = (RMSMessage) o;
    // meta is compared through RMSMeta's own equals and hashed below through its hashCode, so
    // nested equality follows that class.
    return CompatUtils.equalsCompat(this.title, other.title) &&
        CompatUtils.equalsCompat(this.context, other.context) &&
        CompatUtils.equalsCompat(this.meta, other.meta);
  }

  @Override
  public int hashCode() {
    return CompatUtils.hashCompat(title, context, meta);
  }

  @Override
  public String toString() {
    // meta is appended through string concatenation, which calls its toString, or prints "null"
    // when it is absent.
    return "class RMSMessage {"
        + "\n    title: " + title
        + "\n    context: " + context
        + "\n    meta: " + meta
        + "\n}";
  }
}
