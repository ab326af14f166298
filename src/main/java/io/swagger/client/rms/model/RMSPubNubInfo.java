/*
 * Carries a publish key and a subscribe key as a Gson bean mapped to the JSON keys publishKey and
 * subscribeKey. Both start null. The required flag on their getters is documentation only, and
 * nothing in this class enforces it. equals, hashCode and toString use only these two fields.
 */
package io.swagger.client.rms.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import mobi.quarador.music.api.CompatUtils;

public class RMSPubNubInfo {
  
  @SerializedName("publishKey")
  private String publishKey = null;
  @SerializedName("subscribeKey")
  private String subscribeKey = null;


  
  /**
   * Returns this, so both keys can be set in one expression, such as new
   * RMSPubNubInfo().publishKey(p).subscribeKey(s).
   */
  public RMSPubNubInfo publishKey(String publishKey) {
    this.publishKey = publishKey;
    return this;
  }


  @ApiModelProperty(example = "null", required = true, value = "Publish Key")
  public String getPublishKey() {
    return publishKey;
  }
  public void setPublishKey(String publishKey) {
    this.publishKey = publishKey;
  }

  
  public RMSPubNubInfo subscribeKey(String subscribeKey) {
    this.subscribeKey = subscribeKey;
    return this;
  }


  @ApiModelProperty(example = "null", required = true, value = "Subscribe Key")
  public String getSubscribeKey() {
    return subscribeKey;
  }
  public void setSubscribeKey(String subscribeKey) {
    this.subscribeKey = subscribeKey;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RMSPubNubInfo rmsPubNubInfo = (RMSPubNubInfo) o;
    // Two instances are equal only when both keys match under CompatUtils.equalsCompat.
    return CompatUtils.equalsCompat(this.publishKey, rmsPubNubInfo.publishKey) &&
        CompatUtils.equalsCompat(this.subscribeKey, rmsPubNubInfo.subscribeKey);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, in the same order.
    return CompatUtils.hashCompat(publishKey, subscribeKey);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class RMSPubNubInfo {\n");
    
    sb.append("    publishKey: ").append(toIndentedString(publishKey)).append("\n");
    sb.append("    subscribeKey: ").append(toIndentedString(subscribeKey)).append("\n");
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
