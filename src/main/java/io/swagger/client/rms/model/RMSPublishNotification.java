/*
 * Builds the request body for publishing a notification: the sender ID, the message, optional gcm
 * and apn payloads, and the list of target channel names. It is a mutable Gson bean whose fields
 * map to the JSON keys in @SerializedName. Each field has a chaining method that returns this
 * alongside a plain setter, and the channel list can also grow one name at a time. equals,
 * hashCode and toString cover the same five fields.
 */
package io.swagger.client.rms.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.api.CompatUtils;

public class RMSPublishNotification {
  
  @SerializedName("sender")
  private Long sender = 1L;
  @SerializedName("message")
  private RMSMessage message = null;
  @SerializedName("gcm")
  private RMSGCMMessage gcm = null;
  @SerializedName("apn")
  private RMSAPNMessage apn = null;
  /**
   * channels starts as an empty ArrayList, so addChannelsItem works on a fresh instance without a
   * list being set first.
   */
  @SerializedName("channels")
  private List<String> channels = new ArrayList<String>();


  
  public RMSPublishNotification sender(Long sender) {
    this.sender = sender;
    return this;
  }


  @ApiModelProperty(example = "null", required = true, value = "The user ID of the sender.")
  public Long getSender() {
    return sender;
  }
  public void setSender(Long sender) {
    this.sender = sender;
  }

  
  public RMSPublishNotification message(RMSMessage message) {
    this.message = message;
    return this;
  }


  @ApiModelProperty(example = "null", required = true, value = "")
  public RMSMessage getMessage() {
    return message;
  }
  public void setMessage(RMSMessage message) {
    this.message = message;
  }

  
  public RMSPublishNotification gcm(RMSGCMMessage gcm) {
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

  
  public RMSPublishNotification apn(RMSAPNMessage apn) {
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

  
  /**
   * Keeps the caller's list object rather than copying it, so later calls to addChannelsItem add
   * to that same list, and changes the caller makes also show up here.
   */
  public RMSPublishNotification channels(List<String> channels) {
    this.channels = channels;
    return this;
  }

  
  /**
   * Appends to whatever list channels currently holds. If channels was set to null, this throws
   * NullPointerException. Duplicates are not filtered, so adding "a" twice gives [a, a].
   */
  public RMSPublishNotification addChannelsItem(String channelsItem) {
    channels.add(channelsItem);
    return this;
  }


  @ApiModelProperty(example = "null", required = true, value = "The target channels which should be sent to for this notification.")
  public List<String> getChannels() {
    return channels;
  }
  public void setChannels(List<String> channels) {
    this.channels = channels;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RMSPublishNotification publishNotification = (RMSPublishNotification) o;
    // Compares the fields in declaration order through CompatUtils.equalsCompat, stopping at the
    // first difference.
    return CompatUtils.equalsCompat(this.sender, publishNotification.sender) &&
        CompatUtils.equalsCompat(this.message, publishNotification.message) &&
        CompatUtils.equalsCompat(this.gcm, publishNotification.gcm) &&
        CompatUtils.equalsCompat(this.apn, publishNotification.apn) &&
        CompatUtils.equalsCompat(this.channels, publishNotification.channels);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, so equal objects share a hash code.
    return CompatUtils.hashCompat(sender, message, gcm, apn, channels);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class RMSPublishNotification {\n");
    
    sb.append("    sender: ").append(toIndentedString(sender)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("    gcm: ").append(toIndentedString(gcm)).append("\n");
    sb.append("    apn: ").append(toIndentedString(apn)).append("\n");
    // For an ArrayList, the list's own toString gives text such as [a, b] for two names. That text
    // has no line break, so toIndentedString leaves it unchanged.
    sb.append("    channels: ").append(toIndentedString(channels)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
