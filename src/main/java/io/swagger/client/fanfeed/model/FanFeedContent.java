/*
 * Describes the body of a post or comment: an optional UUID, an article string, an optional
 * deeplink, a numeric resource type and a metadata string. Article and metadata are kept as raw
 * strings that nothing here parses, so any JSON inside them is left to the caller. Gson fills the
 * fields from the key in each SerializedName, and equals, hashCode and toString cover all five
 * fields.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.UUID;

import mobi.quarador.music.api.CompatUtils;

public class FanFeedContent {
  @SerializedName("uuid")
  private UUID uuid;
  @SerializedName("article")
  private String article;
  @SerializedName("deeplink")
  private String deeplink;
  @SerializedName("type")
  private Integer type;
  @SerializedName("metadata")
  private String metadata;
  
  /**
   * uuid and deeplink start null, but article, type and metadata start non-null, so a content
   * object whose JSON leaves those keys out still reports the values set here.
   */
  public FanFeedContent() {
    this.uuid = null;
    this.article = "[{\\\"t\\\":0,\\\"w\\\":\\\"Hello World!!\\\"}]";
    
    this.deeplink = null;
    this.type = Integer.valueOf(1);
    this.metadata = "{\\\"res_format\\\": \\\"mp4\\\",\\\"res_link\\\":\\\"https://stream.media.example/testenv/demo/video/0123456789abcdef0123456789abcdef_playlist.m3u8\\\"}";
  }
  
  public FanFeedContent uuid(UUID uuid) {
    this.uuid = uuid;
    return this;
  }
  
  @ApiModelProperty("The UUID of the article.")
  public UUID getUuid() {
    return this.uuid;
  }
  
  public void setUuid(UUID uuid) {
    this.uuid = uuid;
  }
  
  public FanFeedContent article(String article) {
    this.article = article;
    return this;
  }
  
  @ApiModelProperty("An JSON array keeps all the article token (as the same as the definition in feed.)")
  public String getArticle() {
    return this.article;
  }
  
  public void setArticle(String article) {
    this.article = article;
  }
  
  public FanFeedContent deeplink(String deeplink) {
    this.deeplink = deeplink;
    return this;
  }
  
  @ApiModelProperty("Deeplink String (e.g. URL) for this article if there is any.")
  public String getDeeplink() {
    return this.deeplink;
  }
  
  public void setDeeplink(String deeplink) {
    this.deeplink = deeplink;
  }
  
  public FanFeedContent type(Integer type) {
    this.type = type;
    return this;
  }
  
  @ApiModelProperty("The type of the resource")
  public Integer getType() {
    return this.type;
  }
  
  public void setType(Integer type) {
    this.type = type;
  }
  
  public FanFeedContent metadata(String metadata) {
    this.metadata = metadata;
    return this;
  }
  
  @ApiModelProperty("The metadata of the resource. Please refer to WiKi.")
  public String getMetadata() {
    return this.metadata;
  }
  
  public void setMetadata(String metadata) {
    this.metadata = metadata;
  }
  
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    FanFeedContent fanFeedContent = (FanFeedContent)o;
    // Compares all five fields in declaration order; the article and metadata strings are compared
    // as whole values.
    return (CompatUtils.equalsCompat(this.uuid, fanFeedContent.uuid)) && (CompatUtils.equalsCompat(this.article, fanFeedContent.article)) && (CompatUtils.equalsCompat(this.deeplink, fanFeedContent.deeplink)) && (CompatUtils.equalsCompat(this.type, fanFeedContent.type)) && (CompatUtils.equalsCompat(this.metadata, fanFeedContent.metadata));
  }
  
  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, so equal content objects give equal hash
    // codes.
    return CompatUtils.hashCompat(new Object[] { this.uuid, this.article, this.deeplink, this.type, this.metadata });
  }
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FanFeedContent {\n");
    
    sb.append("    uuid: ").append(toIndentedString(this.uuid)).append("\n");
    sb.append("    article: ").append(toIndentedString(this.article)).append("\n");
    sb.append("    deeplink: ").append(toIndentedString(this.deeplink)).append("\n");
    sb.append("    type: ").append(toIndentedString(this.type)).append("\n");
    sb.append("    metadata: ").append(toIndentedString(this.metadata)).append("\n");
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * article and metadata are single strings, so any newline inside them is also followed by four
   * added spaces in the printed form.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
