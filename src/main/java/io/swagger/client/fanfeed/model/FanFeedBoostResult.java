/*
 * Carries the outcome of a boost: the target id and requested superstar count, plus stars
 * deducted, stars remaining, a response status, stars required and stars lacking. The class
 * computes none of these itself; Gson fills them from the JSON keys named in each SerializedName.
 * Gson builds the object through the no-argument constructor, so any key missing from the payload
 * keeps the zero set there. Each field has a getter, a setter and a fluent setter that returns
 * this; equals and hashCode cover all seven fields, and toString prints them one per line.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import mobi.quarador.music.api.CompatUtils;

public class FanFeedBoostResult {
  @SerializedName("targetUserId")
  private Long targetUserId;
  @SerializedName("superStarCount")
  private Integer superStarCount;
  /**
   * The JSON key is exactly decutStar; if the annotation value no longer matched the server's key,
   * Gson would leave this field at its default.
   */
  @SerializedName("decutStar")
  private Integer decutStar;
  @SerializedName("remainingStar")
  private Long remainingStar;
  @SerializedName("resp")
  private Integer resp;
  @SerializedName("requiredStar")
  private Integer requiredStar;
  @SerializedName("lackStar")
  private Integer lackStar;
  
  /**
   * Every field starts at zero rather than null, so a caller reading a result whose JSON left out
   * a key gets 0, and unboxing that value does not throw.
   */
  public FanFeedBoostResult() {
    this.targetUserId = Long.valueOf(0L);
    this.superStarCount = Integer.valueOf(0);
    
    this.decutStar = Integer.valueOf(0);
    this.remainingStar = Long.valueOf(0L);
    
    this.resp = Integer.valueOf(0);
    this.requiredStar = Integer.valueOf(0);
    
    this.lackStar = Integer.valueOf(0);
  }
  
  public FanFeedBoostResult targetUserId(Long targetUserId) {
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
  
  public FanFeedBoostResult superStarCount(Integer superStarCount) {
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
  
  /**
   * Fluent setter: assigns and returns this so calls can be chained, e.g.
   * result.decutStar(5).remainingStar(20L).
   */
  public FanFeedBoostResult decutStar(Integer decutStar) {
    this.decutStar = decutStar;
    return this;
  }
  
  @ApiModelProperty("The star count which is used to boost.")
  public Integer getDecutStar() {
    return this.decutStar;
  }
  
  public void setDecutStar(Integer decutStar) {
    this.decutStar = decutStar;
  }
  
  public FanFeedBoostResult remainingStar(Long remainingStar) {
    this.remainingStar = remainingStar;
    return this;
  }
  
  @ApiModelProperty("The remaining star count after this operation.")
  public Long getRemainingStar() {
    return this.remainingStar;
  }
  
  public void setRemainingStar(Long remainingStar) {
    this.remainingStar = remainingStar;
  }
  
  public FanFeedBoostResult resp(Integer resp) {
    this.resp = resp;
    return this;
  }
  
  @ApiModelProperty("The response status.")
  public Integer getResp() {
    return this.resp;
  }
  
  public void setResp(Integer resp) {
    this.resp = resp;
  }
  
  public FanFeedBoostResult requiredStar(Integer requiredStar) {
    this.requiredStar = requiredStar;
    return this;
  }
  
  @ApiModelProperty("The required star count of this request.")
  public Integer getRequiredStar() {
    return this.requiredStar;
  }
  
  public void setRequiredStar(Integer requiredStar) {
    this.requiredStar = requiredStar;
  }
  
  public FanFeedBoostResult lackStar(Integer lackStar) {
    this.lackStar = lackStar;
    return this;
  }
  
  @ApiModelProperty("If the user has no enough star count for this request, show the lack of star count")
  public Integer getLackStar() {
    return this.lackStar;
  }
  
  public void setLackStar(Integer lackStar) {
    this.lackStar = lackStar;
  }
  
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    FanFeedBoostResult fanFeedBoostResult = (FanFeedBoostResult)o;
    // Compares all seven fields in declaration order; && stops at the first field that differs.
    return (CompatUtils.equalsCompat(this.targetUserId, fanFeedBoostResult.targetUserId)) && (CompatUtils.equalsCompat(this.superStarCount, fanFeedBoostResult.superStarCount)) && (CompatUtils.equalsCompat(this.decutStar, fanFeedBoostResult.decutStar)) && (CompatUtils.equalsCompat(this.remainingStar, fanFeedBoostResult.remainingStar)) && (CompatUtils.equalsCompat(this.resp, fanFeedBoostResult.resp)) && (CompatUtils.equalsCompat(this.requiredStar, fanFeedBoostResult.requiredStar)) && (CompatUtils.equalsCompat(this.lackStar, fanFeedBoostResult.lackStar));
  }
  
  @Override
  public int hashCode() {
    // Hashes the same seven fields that equals compares, so equal results always give equal hash
    // codes.
    return CompatUtils.hashCompat(new Object[] { this.targetUserId, this.superStarCount, this.decutStar, this.remainingStar, this.resp, this.requiredStar, this.lackStar });
  }
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // The output is a header line, then one line per field indented by four spaces, then a closing
    // brace; for example, a targetUserId of 5 prints as "    targetUserId: 5".
    sb.append("class FanFeedBoostResult {\n");
    
    sb.append("    targetUserId: ").append(toIndentedString(this.targetUserId)).append("\n");
    sb.append("    superStarCount: ").append(toIndentedString(this.superStarCount)).append("\n");
    sb.append("    decutStar: ").append(toIndentedString(this.decutStar)).append("\n");
    sb.append("    remainingStar: ").append(toIndentedString(this.remainingStar)).append("\n");
    sb.append("    resp: ").append(toIndentedString(this.resp)).append("\n");
    sb.append("    requiredStar: ").append(toIndentedString(this.requiredStar)).append("\n");
    sb.append("    lackStar: ").append(toIndentedString(this.lackStar)).append("\n");
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Null prints as null; otherwise each newline in the value's text gets four spaces after it,
   * keeping any multi-line value indented under its field.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
