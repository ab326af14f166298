/*
 * Describes one published notification as the service reports it: its ID, sender, time, status and
 * optional comment, plus nested message, gcm, apn and channels objects. It is a mutable Gson bean
 * whose fields map to the JSON keys in @SerializedName. Each field has a chaining method that
 * returns this, plus a plain getter and setter. Nested objects are held by reference, so equals,
 * hashCode and toString reach into them, and toString prints their text four spaces deeper.
 */
package io.swagger.client.rms.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import mobi.quarador.music.api.CompatUtils;

public class RMSNotificationInfo {
  
  @SerializedName("id")
  private Long id = 1L;
  @SerializedName("sender")
  private Long sender = 1L;
  /**
   * The nested message, gcm, apn and channels objects start as null, and nothing in this class
   * fills them in, so code reading them must handle null.
   */
  @SerializedName("message")
  private RMSMessage message = null;
  @SerializedName("gcm")
  private RMSGCMMessage gcm = null;
  @SerializedName("apn")
  private RMSAPNMessage apn = null;
  @SerializedName("time")
  private Long time = 12345678L;
  @SerializedName("channels")
  private RMSChannelInfo channels = null;
  /**
   * status starts as "SUCCESS" and comment as null, so an instance built in code reports success
   * with no error text until both are set.
   */
  @SerializedName("status")
  private String status = "SUCCESS";
  /**
   * comment is left null by default. Under Gson's default settings, a null field is left out of
   * the JSON it writes.
   */
  @SerializedName("comment")
  private String comment = null;


  
  public RMSNotificationInfo id(Long id) {
    this.id = id;
    return this;
  }


  @ApiModelProperty(example = "null", value = "The ID of the published notification log. (Maybe we can change it to UUID.)")
  public Long getId() {
    return id;
  }
  public void setId(Long id) {
    this.id = id;
  }

  
  public RMSNotificationInfo sender(Long sender) {
    this.sender = sender;
    return this;
  }


  @ApiModelProperty(example = "null", value = "The user ID of the sender.")
  public Long getSender() {
    return sender;
  }
  public void setSender(Long sender) {
    this.sender = sender;
  }

  
  /**
   * Stores the given object itself, not a copy, so a later change made through another reference
   * also shows in this instance.
   */
  public RMSNotificationInfo message(RMSMessage message) {
    this.message = message;
    return this;
  }


  @ApiModelProperty(example = "null", value = "")
  public RMSMessage getMessage() {
    return message;
  }
  public void setMessage(RMSMessage message) {
    this.message = message;
  }

  
  public RMSNotificationInfo gcm(RMSGCMMessage gcm) {
    this.gcm = gcm;
    return this;
  }


  @ApiModelProperty(example = "null", value = "")
  public RMSGCMMessage getGcm() {
    return gcm;
  }
  public void setGcm(RMSGCMMessage gcm) {
    this.gcm = gcm;
  }

  
  public RMSNotificationInfo apn(RMSAPNMessage apn) {
    this.apn = apn;
    return this;
  }


  @ApiModelProperty(example = "null", value = "")
  public RMSAPNMessage getApn() {
    return apn;
  }
  public void setApn(RMSAPNMessage apn) {
    this.apn = apn;
  }

  
  public RMSNotificationInfo time(Long time) {
    this.time = time;
    return this;
  }


  @ApiModelProperty(example = "null", value = "The sending time of this notification.")
  public Long getTime() {
    return time;
  }
  public void setTime(Long time) {
    this.time = time;
  }

  
  public RMSNotificationInfo channels(RMSChannelInfo channels) {
    this.channels = channels;
    return this;
  }


  @ApiModelProperty(example = "null", value = "")
  public RMSChannelInfo getChannels() {
    return channels;
  }
  public void setChannels(RMSChannelInfo channels) {
    this.channels = channels;
  }

  
  public RMSNotificationInfo status(String status) {
    this.status = status;
    return this;
  }


  @ApiModelProperty(example = "null", value = "Notification submission status.")
  public String getStatus() {
    return status;
  }
  public void setStatus(String status) {
    this.status = status;
  }

  
  public RMSNotificationInfo comment(String comment) {
    this.comment = comment;
    return this;
  }


  @ApiModelProperty(example = "null", value = "Error message if the status is ERROR, otherwise, this field will not exist.")
  public String getComment() {
    return comment;
  }
  public void setComment(String comment) {
    this.comment = comment;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Requires an exact class match, so a subclass instance never compares equal here.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RMSNotificationInfo notificationInfo = (RMSNotificationInfo) o;
    // Compares all nine fields in declaration order via CompatUtils.equalsCompat, stopping at the
    // first mismatch.
    return CompatUtils.equalsCompat(this.id, notificationInfo.id) &&
        CompatUtils.equalsCompat(this.sender, notificationInfo.sender) &&
        CompatUtils.equalsCompat(this.message, notificationInfo.message) &&
        CompatUtils.equalsCompat(this.gcm, notificationInfo.gcm) &&
        CompatUtils.equalsCompat(this.apn, notificationInfo.apn) &&
        CompatUtils.equalsCompat(this.time, notificationInfo.time) &&
        CompatUtils.equalsCompat(this.channels, notificationInfo.channels) &&
        CompatUtils.equalsCompat(this.status, notificationInfo.status) &&
        CompatUtils.equalsCompat(this.comment, notificationInfo.comment);
  }

  @Override
  public int hashCode() {
    // Uses the same nine fields as equals, in the same order. Keep the two lists in step when
    // fields change.
    return CompatUtils.hashCompat(id, sender, message, gcm, apn, time, channels, status, comment);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class RMSNotificationInfo {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    sender: ").append(toIndentedString(sender)).append("\n");
    // When a nested value's toString spans several lines, toIndentedString adds four spaces after
    // each line break, so its inner lines sit deeper than the "message:" label.
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("    gcm: ").append(toIndentedString(gcm)).append("\n");
    sb.append("    apn: ").append(toIndentedString(apn)).append("\n");
    sb.append("    time: ").append(toIndentedString(time)).append("\n");
    sb.append("    channels: ").append(toIndentedString(channels)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    comment: ").append(toIndentedString(comment)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // The null check comes before o.toString(), so a null field prints as null instead of
    // throwing.
    if (o == null) {
      return "null";
    }
    // For example, "x\ny" comes back as "x\n    y", while a single-line value such as "SUCCESS" is
    // returned unchanged.
    return o.toString().replace("\n", "\n    ");
  }
}
