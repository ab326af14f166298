/*
 * Holds the media links of one feed post as a data object that Gson maps to and from JSON through
 * the keys in @SerializedName. Its five fields are filled either by Gson or by the chainable
 * methods and plain setters, and read back through the getters. equals, hashCode and toString each
 * go through the same five fields, so a new field has to be added to all three to keep them in
 * step.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import mobi.quarador.music.api.CompatUtils;

@ApiModel(description = "multimedia object")
public class FeedMultimedia {

  @SerializedName(value = "mediaUrl")
  private String mediaUrl = null;

  @SerializedName(value = "mediaPhotoUrl")
  private String mediaPhotoUrl = null;

  @SerializedName(value = "mediaPhotoThumbnailUrl")
  private String mediaPhotoThumbnailUrl = null;

  @SerializedName(value = "liveChannelName")
  private String liveChannelName = null;

  /**
   * A nested model object; with no aspectRatio key in the JSON it stays at its null initializer.
   */
  @SerializedName(value = "aspectRatio")
  private FeedAspectRatio aspectRatio = null;

  /**
   * Gson can create the object through this no-argument constructor, so every field keeps its null
   * initializer until a matching JSON key or a setter assigns it.
   */
  public FeedMultimedia(){

  }

  /**
   * Returns this so calls chain, e.g. new FeedMultimedia().mediaUrl(a).aspectRatio(r); setMediaUrl
   * does the same assignment without returning.
   */
  public FeedMultimedia mediaUrl(String mediaUrl){
    this.mediaUrl = mediaUrl;
    return this;
  }

   /**
   * the media url, based on the type of the post the client should handle this properly on its own. If the post type is IMAGE, then the value will be the same as mediaPhotoUrl property
   * @return mediaUrl
  **/
  @ApiModelProperty(required = true, value = "the media url, based on the type of the post the client should handle this properly on its own. If the post type is IMAGE, then the value will be the same as mediaPhotoUrl property")
  public String getMediaUrl(){
    return mediaUrl;
  }

  public void setMediaUrl(String mediaUrl){
    this.mediaUrl = mediaUrl;
  }

  public FeedMultimedia mediaPhotoUrl(String mediaPhotoUrl){
    this.mediaPhotoUrl = mediaPhotoUrl;
    return this;
  }

   /**
   * the media photo url
   * @return mediaPhotoUrl
  **/
  @ApiModelProperty(value = "the media photo url")
  public String getMediaPhotoUrl(){
    return mediaPhotoUrl;
  }

  public void setMediaPhotoUrl(String mediaPhotoUrl){
    this.mediaPhotoUrl = mediaPhotoUrl;
  }

  public FeedMultimedia mediaPhotoThumbnailUrl(String mediaPhotoThumbnailUrl){
    this.mediaPhotoThumbnailUrl = mediaPhotoThumbnailUrl;
    return this;
  }

   /**
   * the media photo thumbnail url
   * @return mediaPhotoThumbnailUrl
  **/
  @ApiModelProperty(value = "the media photo thumbnail url")
  public String getMediaPhotoThumbnailUrl(){
    return mediaPhotoThumbnailUrl;
  }

  public void setMediaPhotoThumbnailUrl(String mediaPhotoThumbnailUrl){
    this.mediaPhotoThumbnailUrl = mediaPhotoThumbnailUrl;
  }

  public FeedMultimedia liveChannelName(String liveChannelName){
    this.liveChannelName = liveChannelName;
    return this;
  }

   /**
   * the pubnub live channel name. The value only exists if the post type is LIVE
   * @return liveChannelName
  **/
  @ApiModelProperty(value = "the pubnub live channel name. The value only exists if the post type is LIVE")
  public String getLiveChannelName(){
    return liveChannelName;
  }

  public void setLiveChannelName(String liveChannelName){
    this.liveChannelName = liveChannelName;
  }

  public FeedMultimedia aspectRatio(FeedAspectRatio aspectRatio){
    this.aspectRatio = aspectRatio;
    return this;
  }

   /**
   * Get aspectRatio
   * @return aspectRatio
  **/
  @ApiModelProperty(value = "")
  public FeedAspectRatio getAspectRatio(){
    return aspectRatio;
  }

  public void setAspectRatio(FeedAspectRatio aspectRatio){
    this.aspectRatio = aspectRatio;
  }


  @Override
  public boolean equals(Object o){
    if (this == o) {
      return true;
    }
    // Comparing getClass() rather than using instanceof means a subclass instance never equals a
    // FeedMultimedia, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FeedMultimedia multimedia = (FeedMultimedia) o;
    // Compares field by field through CompatUtils.equalsCompat and stops at the first mismatch;
    // all five fields must match for a true result.
    return CompatUtils.equalsCompat(this.mediaUrl, multimedia.mediaUrl) &&
        CompatUtils.equalsCompat(this.mediaPhotoUrl, multimedia.mediaPhotoUrl) &&
        CompatUtils.equalsCompat(this.mediaPhotoThumbnailUrl, multimedia.mediaPhotoThumbnailUrl) &&
        CompatUtils.equalsCompat(this.liveChannelName, multimedia.liveChannelName) &&
        CompatUtils.equalsCompat(this.aspectRatio, multimedia.aspectRatio);
  }

  @Override
  public int hashCode(){
    // Hashes the same five fields that equals compares, so objects that are equal under equals get
    // the same hash; the field list here and in equals must be changed together.
    return CompatUtils.hashCompat(mediaUrl, mediaPhotoUrl, mediaPhotoThumbnailUrl, liveChannelName, aspectRatio);
  }

  @Override
  public String toString(){
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedMultimedia {\n");

    // Each field goes through toIndentedString so that a nested object's multi-line text, such as
    // aspectRatio's, lines up under this class's four-space indent.
    sb.append("    mediaUrl: ").append(toIndentedString(mediaUrl)).append("\n");
    sb.append("    mediaPhotoUrl: ").append(toIndentedString(mediaPhotoUrl)).append("\n");
    sb.append("    mediaPhotoThumbnailUrl: ").append(toIndentedString(mediaPhotoThumbnailUrl)).append("\n");
    sb.append("    liveChannelName: ").append(toIndentedString(liveChannelName)).append("\n");
    sb.append("    aspectRatio: ").append(toIndentedString(aspectRatio)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field is printed as the word null rather than throwing.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first: "class X {\n    a: 1\n}" becomes "class X {\n        a:
    // 1\n    }", which nests cleanly inside the parent's block.
    return o.toString().replace("\n", "\n    ");
  }

}
