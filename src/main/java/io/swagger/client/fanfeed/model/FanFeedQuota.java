/*
 * Reports a user's fan feed trial quota: whether they are a superfan, the maximum free trial quota
 * and how much remains. All three fields start as null, so a JSON reply that omits a key leaves
 * that value null rather than zero or false. Each property has a chainable method returning this
 * along with a getter and setter, and equals, hashCode and toString use all three fields.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import mobi.quarador.music.api.CompatUtils;

public class FanFeedQuota {
  /**
   * Boolean rather than boolean, so a missing flag stays null; unboxing it in a condition without
   * a check throws NullPointerException.
   */
  @SerializedName("isSuperFan")
  private Boolean isSuperFan = null;

  @SerializedName("maxQuota")
  private Integer maxQuota = null;

  /**
   * No relation to maxQuota is checked; the class accepts remainQuota larger than maxQuota, a
   * negative value, or null.
   */
  @SerializedName("remainQuota")
  private Integer remainQuota = null;

  /**
   * Chainable method named after the JSON key; it returns this so all three values can be set in
   * one expression.
   */
  public FanFeedQuota isSuperFan(Boolean isSuperFan) {
    this.isSuperFan = isSuperFan;
    return this;
  }

  /**
   * indicate whether the user is a superfan.
   *
   * @return isSuperFan
  **/
  @ApiModelProperty(value = "indicate whether the user is a superfan.")
  public Boolean getIsSuperFan() {
    return isSuperFan;
  }

  public void setIsSuperFan(Boolean isSuperFan) {
    this.isSuperFan = isSuperFan;
  }

  public FanFeedQuota maxQuota(Integer maxQuota) {
    this.maxQuota = maxQuota;
    return this;
  }

  /**
   * The maximum free trial quota of the fan feed.
   *
   * @return maxQuota
  **/
  @ApiModelProperty(value = "The maximum free trial quota of the fan feed.")
  public Integer getMaxQuota() {
    return maxQuota;
  }

  public void setMaxQuota(Integer maxQuota) {
    this.maxQuota = maxQuota;
  }

  public FanFeedQuota remainQuota(Integer remainQuota) {
    this.remainQuota = remainQuota;
    return this;
  }

  /**
   * The remaining free trial quota.
   *
   * @return remainQuota
  **/
  @ApiModelProperty(value = "The remaining free trial quota.")
  public Integer getRemainQuota() {
    return remainQuota;
  }

  public void setRemainQuota(Integer remainQuota) {
    this.remainQuota = remainQuota;
  }


  /**
   * Equal only when the exact same class matches and all three fields agree through
   * CompatUtils.equalsCompat, so a null field equals another only under that helper's rules.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FanFeedQuota fanFeedQuota = (FanFeedQuota) o;
    return CompatUtils.equalsCompat(this.isSuperFan, fanFeedQuota.isSuperFan) &&
        CompatUtils.equalsCompat(this.maxQuota, fanFeedQuota.maxQuota) &&
        CompatUtils.equalsCompat(this.remainQuota, fanFeedQuota.remainQuota);
  }

  /**
   * Hashes the same three fields that equals compares, so equal quotas share a hash code.
   */
  @Override
  public int hashCode() {
    return CompatUtils.hashCompat(isSuperFan, maxQuota, remainQuota);
  }


  @Override
  public String toString() {
    return "class FanFeedQuota {\n" +
           "    isSuperFan: " + toIndentedString(isSuperFan) + "\n" +
           "    maxQuota: " + toIndentedString(maxQuota) + "\n" +
           "    remainQuota: " + toIndentedString(remainQuota) + "\n" +
           "}";
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null becomes the text null; any newline in a value is followed by four spaces so the dump
    // stays aligned.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
