/*
 * Carries the alert, badge and sound fields of a push payload, mapped by Gson under their
 * serialized names. The fluent setters return this so they can be chained. equals, hashCode and
 * toString use all three fields in the same order.
 */
package io.swagger.client.rms.model;

import com.google.gson.annotations.SerializedName;
import mobi.quarador.music.api.CompatUtils;

/**
 * The iOS push part of a notification.
 */
public class RMSAPNMessage {
  @SerializedName(value = "alert")
  private String alert = null;

  @SerializedName(value = "badge")
  private Integer badge = null;

  @SerializedName(value = "sound")
  private String sound = null;

  public RMSAPNMessage alert(String alert) {
    this.alert = alert;
    return this;
  }

  public String getAlert() {
    return alert;
  }

  public void setAlert(String alert) {
    this.alert = alert;
  }

  public RMSAPNMessage badge(Integer badge) {
    this.badge = badge;
    return this;
  }

  public Integer getBadge() {
    return badge;
  }

  public void setBadge(Integer badge) {
    this.badge = badge;
  }

  public RMSAPNMessage sound(String sound) {
    this.sound = sound;
    return this;
  }

  public String getSound() {
    return sound;
  }

  public void setSound(String sound) {
    this.sound = sound;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RMSAPNMessage other = (RMSAPNMessage) o;
    // Fields compare null-safely: a null badge matches only another null badge, and Integer badges
    // compare by value, not identity.
    return CompatUtils.equalsCompat(this.alert, other.alert) &&
        CompatUtils.equalsCompat(this.badge, other.badge) &&
        CompatUtils.equalsCompat(this.sound, other.sound);
  }

  @Override
  public int hashCode() {
    // This is Arrays.hashCode over alert, badge and sound. With all three null it gives 31*31*31 =
    // 29791, so every empty message shares that hash.
    return CompatUtils.hashCompat(alert, badge, sound);
  }

  @Override
  public String toString() {
    return "class RMSAPNMessage {"
        + "\n    alert: " + alert
        + "\n    badge: " + badge
        + "\n    sound: " + sound
        + "\n}";
  }
}
