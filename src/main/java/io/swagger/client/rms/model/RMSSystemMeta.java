/*
 * Holds the metadata of a system notification: an action string, free-form data and a time value,
 * mapped to JSON by Gson through the @SerializedName keys. Each field has a chaining setter that
 * returns this, plus a plain getter and setter. equals, hashCode and toString all cover the same
 * three fields.
 */
package io.swagger.client.rms.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import mobi.quarador.music.api.CompatUtils;

public class RMSSystemMeta {
  
  @SerializedName("action")
  private String action = "UPDATE";
  /**
   * Typed as Object so that any JSON value fits. When Gson reads this field from JSON, it builds
   * generic maps, lists, strings, numbers or booleans rather than a specific model class.
   */
  @SerializedName("data")
  private Object data = null;
  @SerializedName("time")
  private Long time = 12345678L;


  
  public RMSSystemMeta action(String action) {
    this.action = action;
    return this;
  }


  @ApiModelProperty(example = "null", value = "Action Info about this system nofiticaiton")
  public String getAction() {
    return action;
  }
  public void setAction(String action) {
    this.action = action;
  }

  
  /**
   * Accepts any object, null included, with no type check or copy, and returns this for chaining.
   */
  public RMSSystemMeta data(Object data) {
    this.data = data;
    return this;
  }


  @ApiModelProperty(example = "null", value = "System action data")
  public Object getData() {
    return data;
  }
  public void setData(Object data) {
    this.data = data;
  }

  
  public RMSSystemMeta time(Long time) {
    this.time = time;
    return this;
  }


  @ApiModelProperty(example = "null", value = "submission time.")
  public Long getTime() {
    return time;
  }
  public void setTime(Long time) {
    this.time = time;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RMSSystemMeta meta = (RMSSystemMeta) o;
    // Compares action, data and time in order through CompatUtils.equalsCompat, stopping at the
    // first mismatch.
    return CompatUtils.equalsCompat(this.action, meta.action) &&
        CompatUtils.equalsCompat(this.data, meta.data) &&
        CompatUtils.equalsCompat(this.time, meta.time);
  }

  @Override
  public int hashCode() {
    return CompatUtils.hashCompat(action, data, time);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class RMSSystemMeta {\n");
    
    sb.append("    action: ").append(toIndentedString(action)).append("\n");
    // data is printed through its own toString, and a multi-line result gets four extra spaces
    // after each line break.
    sb.append("    data: ").append(toIndentedString(data)).append("\n");
    sb.append("    time: ").append(toIndentedString(time)).append("\n");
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
