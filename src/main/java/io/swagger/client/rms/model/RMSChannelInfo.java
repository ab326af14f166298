/*
 * Describes one channel in the RMS channel list. Gson fills the seven fields by name, and each
 * field has a fluent setter returning this plus a plain getter and setter. equals, hashCode and
 * toString cover the same seven fields in the same order. A new field must be added to all three
 * so that equal objects keep equal hashes.
 */
package io.swagger.client.rms.model;

import com.google.gson.annotations.SerializedName;
import mobi.quarador.music.api.CompatUtils;

/**
 * A message channel of the RMS service and what it is used for.
 */
public class RMSChannelInfo {
  @SerializedName(value = "id")
  private Long id = null;

  @SerializedName(value = "name")
  private String name = null;

  @SerializedName(value = "type")
  private String type = null;

  @SerializedName(value = "owner")
  private Long owner = null;

  /**
   * forPushNotification and forArtist are boxed Booleans, so a channel sent without these flags
   * holds null rather than false. Callers must check for null before unboxing.
   */
  @SerializedName(value = "forPushNotification")
  private Boolean forPushNotification = null;

  @SerializedName(value = "forArtist")
  private Boolean forArtist = null;

  @SerializedName(value = "platform")
  private String platform = null;

  public RMSChannelInfo id(Long id) {
    this.id = id;
    return this;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public RMSChannelInfo name(String name) {
    this.name = name;
    return this;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public RMSChannelInfo type(String type) {
    this.type = type;
    return this;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public RMSChannelInfo owner(Long owner) {
    this.owner = owner;
    return this;
  }

  public Long getOwner() {
    return owner;
  }

  public void setOwner(Long owner) {
    this.owner = owner;
  }

  public RMSChannelInfo forPushNotification(Boolean forPushNotification) {
    this.forPushNotification = forPushNotification;
    return this;
  }

  public Boolean getForPushNotification() {
    return forPushNotification;
  }

  public void setForPushNotification(Boolean forPushNotification) {
    this.forPushNotification = forPushNotification;
  }

  public RMSChannelInfo forArtist(Boolean forArtist) {
    this.forArtist = forArtist;
    return this;
  }

  public Boolean getForArtist() {
    return forArtist;
  }

  public void setForArtist(Boolean forArtist) {
    this.forArtist = forArtist;
  }

  public RMSChannelInfo platform(String platform) {
    this.platform = platform;
    return this;
  }

  public String getPlatform() {
    return platform;
  }

  public void setPlatform(String platform) {
    this.platform = platform;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RMSChannelInfo other = (RMSChannelInfo) o;
    // Every field must match. Two channels with the same id but different names are not equal.
    return CompatUtils.equalsCompat(this.id, other.id) &&
        CompatUtils.equalsCompat(this.name, other.name) &&
        CompatUtils.equalsCompat(this.type, other.type) &&
        CompatUtils.equalsCompat(this.owner, other.owner) &&
        CompatUtils.equalsCompat(this.forPushNotification, other.forPushNotification) &&
        CompatUtils.equalsCompat(this.forArtist, other.forArtist) &&
        CompatUtils.equalsCompat(this.platform, other.platform);
  }

  @Override
  public int hashCode() {
    // The list must name the same fields that equals compares, or equal channels could hash
    // differently. Reordering it changes the hash values.
    return CompatUtils.hashCompat(id, name, type, owner, forPushNotification, forArtist, platform);
  }

  @Override
  public String toString() {
    // Each field is printed on its own indented line, and null fields print as "null".
    return "class RMSChannelInfo {"
        + "\n    id: " + id
        + "\n    name: " + name
        + "\n    type: " + type
        + "\n    owner: " + owner
        + "\n    forPushNotification: " + forPushNotification
        + "\n    forArtist: " + forArtist
        + "\n    platform: " + platform
        + "\n}";
  }
}
