/*
 * Holds a single reason text that Gson reads from the JSON key reason, offering a chainable
 * setter, a bean setter, and value equality over that one field.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;
import mobi.quarador.music.api.CompatUtils;

/**
 * Why a user is blocked from a post, comment or reply.
 */
public class FanFeedBlockReason {
  @SerializedName(value = "reason")
  private String reason = null;

  public FanFeedBlockReason reason(String reason) {
    this.reason = reason;
    return this;
  }

  public String getReason() {
    return reason;
  }

  public void setReason(String reason) {
    this.reason = reason;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Because the classes are compared with getClass, a subclass instance never equals a
    // FanFeedBlockReason, even when both hold the same reason.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FanFeedBlockReason other = (FanFeedBlockReason) o;
    return CompatUtils.equalsCompat(this.reason, other.reason);
  }

  @Override
  public int hashCode() {
    return CompatUtils.hashCompat(reason);
  }

  @Override
  public String toString() {
    return "class FanFeedBlockReason {"
        + "\n    reason: " + reason
        + "\n}";
  }
}
