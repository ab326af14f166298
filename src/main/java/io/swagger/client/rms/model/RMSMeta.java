/*
 * Holds the metadata of one notification as a mutable bean that Gson maps to and from JSON, with
 * each field bound to the key named in its @SerializedName. Every field can be set through a
 * chaining method that returns this, as in new RMSMeta().title(t).time(n), or through a plain
 * setter. The getters carry @ApiModelProperty text for Swagger docs. equals, hashCode and toString
 * all walk the same seven fields, so a new field must be added to all three to keep equal objects
 * hashing alike.
 */
package io.swagger.client.rms.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import mobi.quarador.music.api.CompatUtils;

public class RMSMeta {
  
  /**
   * Each field has an initializer, and Gson creates instances through the implicit no-argument
   * constructor, so a key missing from the JSON leaves the starting value in place.
   */
  @SerializedName("title")
  private String title = "Test Title";
  @SerializedName("context")
  private String context = "Feed is updated";
  @SerializedName("deeplink")
  private String deeplink = "esc://artist.example/feed/1399";
  @SerializedName("nickName")
  private String nickName = "(Optional)";
  @SerializedName("userIcon")
  private String userIcon = "(Optional)";
  /**
   * isTop3 and time are boxed types rather than primitives, so they can be left null, and toString
   * then prints null for them.
   */
  @SerializedName("isTop3")
  private Boolean isTop3 = false;
  @SerializedName("time")
  private Long time = 12345678L;


  
  /**
   * Assigns the value and returns the same instance so calls can be chained. The value is neither
   * checked nor copied.
   */
  public RMSMeta title(String title) {
    this.title = title;
    return this;
  }


  @ApiModelProperty(example = "null", value = "(For push notification) Title")
  public String getTitle() {
    return title;
  }
  public void setTitle(String title) {
    this.title = title;
  }

  
  public RMSMeta context(String context) {
    this.context = context;
    return this;
  }


  @ApiModelProperty(example = "null", value = "(For push notification) context string which we want to display")
  public String getContext() {
    return context;
  }
  public void setContext(String context) {
    this.context = context;
  }

  
  public RMSMeta deeplink(String deeplink) {
    this.deeplink = deeplink;
    return this;
  }


  @ApiModelProperty(example = "null", value = "(For push notification) Page which we want to jump into. The format is like \"esc://#{ArtistID}/#{UI}/#{ElementID}\".")
  public String getDeeplink() {
    return deeplink;
  }
  public void setDeeplink(String deeplink) {
    this.deeplink = deeplink;
  }

  
  public RMSMeta nickName(String nickName) {
    this.nickName = nickName;
    return this;
  }


  @ApiModelProperty(example = "null", value = "(For live streaming) The nick name of the user.")
  public String getNickName() {
    return nickName;
  }
  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  
  public RMSMeta userIcon(String userIcon) {
    this.userIcon = userIcon;
    return this;
  }


  @ApiModelProperty(example = "null", value = "(For live streaming) The URL of the user icon.")
  public String getUserIcon() {
    return userIcon;
  }
  public void setUserIcon(String userIcon) {
    this.userIcon = userIcon;
  }

  
  public RMSMeta isTop3(Boolean isTop3) {
    this.isTop3 = isTop3;
    return this;
  }


  @ApiModelProperty(example = "null", value = "(For live streaming) Check whether the user is top3 fans in this post.")
  public Boolean getIsTop3() {
    return isTop3;
  }
  public void setIsTop3(Boolean isTop3) {
    this.isTop3 = isTop3;
  }

  
  public RMSMeta time(Long time) {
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
    // Uses getClass rather than instanceof, so a subclass instance is never equal to a plain
    // RMSMeta, even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RMSMeta meta = (RMSMeta) o;
    // Compares the fields in declaration order through CompatUtils.equalsCompat, and the && chain
    // stops at the first mismatch.
    return CompatUtils.equalsCompat(this.title, meta.title) &&
        CompatUtils.equalsCompat(this.context, meta.context) &&
        CompatUtils.equalsCompat(this.deeplink, meta.deeplink) &&
        CompatUtils.equalsCompat(this.nickName, meta.nickName) &&
        CompatUtils.equalsCompat(this.userIcon, meta.userIcon) &&
        CompatUtils.equalsCompat(this.isTop3, meta.isTop3) &&
        CompatUtils.equalsCompat(this.time, meta.time);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, so two equal instances give the same hash
    // code.
    return CompatUtils.hashCompat(title, context, deeplink, nickName, userIcon, isTop3, time);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class RMSMeta {\n");
    
    // Each value goes through toIndentedString so that a multi-line value stays aligned under its
    // label.
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    context: ").append(toIndentedString(context)).append("\n");
    sb.append("    deeplink: ").append(toIndentedString(deeplink)).append("\n");
    sb.append("    nickName: ").append(toIndentedString(nickName)).append("\n");
    sb.append("    userIcon: ").append(toIndentedString(userIcon)).append("\n");
    sb.append("    isTop3: ").append(toIndentedString(isTop3)).append("\n");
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
    // For example, a value whose toString is "a\nb" becomes "a\n    b", so every line after the
    // first starts four spaces in.
    return o.toString().replace("\n", "\n    ");
  }
}
