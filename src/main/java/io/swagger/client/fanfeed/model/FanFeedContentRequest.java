/*
 * Holds the body sent to create or edit fan feed content: an article token string, an optional
 * deeplink, a resource type and a metadata string, each mapped to a JSON key through
 * @SerializedName. Each property has a chainable method that returns this, plus a plain getter and
 * setter, so a request can be built in one expression. The field initializers act as defaults, so
 * a new instance already carries an article, type 1 and a metadata string. equals, hashCode and
 * toString all read the same four fields and should change together.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import mobi.quarador.music.api.CompatUtils;

public class FanFeedContentRequest {
  /**
   * The default is a non-null sample string, so an instance whose article is never set still sends
   * an article value instead of omitting it.
   */
  @SerializedName("article")
  private String article = "[{\\\"t\\\":0,\\\"w\\\":\\\"Hello World!!\\\"}]";

  /**
   * Starts as null; a Gson instance with default settings leaves null fields out of the JSON, so
   * deeplink is sent only when it has been set.
   */
  @SerializedName("deeplink")
  private String deeplink = null;

  /**
   * The annotation marks type as required, but nothing here checks it, so setting it to null is
   * accepted and it is then sent as missing.
   */
  @SerializedName("type")
  private Integer type = 1;

  /**
   * Like article, this defaults to a non-null sample JSON string, so it must be replaced or set to
   * null to avoid sending the sample.
   */
  @SerializedName("metadata")
  private String metadata = "{\\\"res_format\\\": \\\"mp4\\\",\\\"res_link\\\":\\\"https://stream.example/testenv/sample/video/248be487e31044839e1776de4fd9d34d_playlist.m3u8\\\"}";

  /**
   * Overwrites the field and returns the same instance, so calls chain, e.g. new
   * FanFeedContentRequest().article(a).type(2).
   */
  public FanFeedContentRequest article(String article) {
    this.article = article;
    return this;
  }

  /**
   * An JSON array keeps all the article token (as the same as the definition in feed.)
   *
   * @return article
  **/
  @ApiModelProperty(value = "An JSON array keeps all the article token (as the same as the definition in feed.)")
  public String getArticle() {
    return article;
  }

  public void setArticle(String article) {
    this.article = article;
  }

  public FanFeedContentRequest deeplink(String deeplink) {
    this.deeplink = deeplink;
    return this;
  }

  /**
   * Deeplink String (e.g. URL) for this article if there is any.
   *
   * @return deeplink
  **/
  @ApiModelProperty(value = "Deeplink String (e.g. URL) for this article if there is any.")
  public String getDeeplink() {
    return deeplink;
  }

  public void setDeeplink(String deeplink) {
    this.deeplink = deeplink;
  }

  public FanFeedContentRequest type(Integer type) {
    this.type = type;
    return this;
  }

  /**
   * The type of the resource
   *
   * @return type
  **/
  @ApiModelProperty(required = true, value = "The type of the resource")
  public Integer getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public FanFeedContentRequest metadata(String metadata) {
    this.metadata = metadata;
    return this;
  }

  /**
   * The metadata of the resource. Please refer to WiKi.
   *
   * @return metadata
  **/
  @ApiModelProperty(value = "The metadata of the resource. Please refer to WiKi.")
  public String getMetadata() {
    return metadata;
  }

  public void setMetadata(String metadata) {
    this.metadata = metadata;
  }


  /**
   * Two requests are equal only if they have exactly the same class and all four fields match
   * through CompatUtils.equalsCompat; checking stops at the first field that differs.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FanFeedContentRequest fanFeedContentRequest = (FanFeedContentRequest) o;
    return CompatUtils.equalsCompat(this.article, fanFeedContentRequest.article) &&
        CompatUtils.equalsCompat(this.deeplink, fanFeedContentRequest.deeplink) &&
        CompatUtils.equalsCompat(this.type, fanFeedContentRequest.type) &&
        CompatUtils.equalsCompat(this.metadata, fanFeedContentRequest.metadata);
  }

  /**
   * Hashes the same four fields that equals compares, so objects that are equal produce the same
   * hash; add or remove a field in both places together.
   */
  @Override
  public int hashCode() {
    return CompatUtils.hashCompat(article, deeplink, type, metadata);
  }


  @Override
  public String toString() {
    return "class FanFeedContentRequest {\n" +
           "    article: " + toIndentedString(article) + "\n" +
           "    deeplink: " + toIndentedString(deeplink) + "\n" +
           "    type: " + toIndentedString(type) + "\n" +
           "    metadata: " + toIndentedString(metadata) + "\n" +
           "}";
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the text null; otherwise each line break gains four spaces, e.g.
    // "a\nb" becomes "a\n    b", so multi-line values line up under their label.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
