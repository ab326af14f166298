/*
 * Holds the two values sent to ask for a boost: the target user's id and a superstar count, each
 * mapped to a JSON key by Gson's SerializedName. Both fields start null, and the fluent setters
 * return this so a request can be built in one chained expression; equals, hashCode and toString
 * all read the same two fields.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import mobi.quarador.music.api.CompatUtils;

public class FanFeedBoostRequest {
  @SerializedName("targetUserId")
  private Long targetUserId;
  @SerializedName("superStarCount")
  private Integer superStarCount;

  /**
   * Both fields stay null until set, and Gson leaves null fields out of its output by default, so
   * an unset value is not sent at all.
   */
  public FanFeedBoostRequest() {
    this.targetUserId = null;
    this.superStarCount = null;
  }

  /**
   * Fluent setter: assigns and returns this, so new
   * FanFeedBoostRequest().targetUserId(7L).superStarCount(3) gives a request holding 7 and 3.
   */
  public FanFeedBoostRequest targetUserId(Long targetUserId) {
    this.targetUserId = targetUserId;
    return this;
  }

  @ApiModelProperty("The memberAppProfileId of the boost target")
  public Long getTargetUserId() {
    return this.targetUserId;
  }

  public void setTargetUserId(Long targetUserId) {
    this.targetUserId = targetUserId;
  }

  public FanFeedBoostRequest superStarCount(Integer superStarCount) {
    this.superStarCount = superStarCount;
    return this;
  }

  @ApiModelProperty("The superstar count which the user wants to boost")
  public Integer getSuperStarCount() {
    return this.superStarCount;
  }

  public void setSuperStarCount(Integer superStarCount) {
    this.superStarCount = superStarCount;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() rather than using instanceof means an instance of a subclass is never
    // equal to an instance of this class.
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    FanFeedBoostRequest fanFeedBoostRequest = (FanFeedBoostRequest)o;
    return (CompatUtils.equalsCompat(this.targetUserId, fanFeedBoostRequest.targetUserId)) && (CompatUtils.equalsCompat(this.superStarCount, fanFeedBoostRequest.superStarCount));
  }
  
  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so two equal requests also give equal hash
    // codes.
    return CompatUtils.hashCompat(new Object[] { this.targetUserId, this.superStarCount });
  }
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FanFeedBoostRequest {\n");
    
    sb.append("    targetUserId: ").append(toIndentedString(this.targetUserId)).append("\n");
    sb.append("    superStarCount: ").append(toIndentedString(this.superStarCount)).append("\n");
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Null prints as the word null; otherwise four spaces are added after each newline, so a value
   * that prints on several lines stays indented under its field name.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
