/*
 * Holds one Gson-mapped count, boosted, for the requesting user's part in a post. It starts at 0,
 * so a missing JSON key or a new instance reads as zero. equals, hashCode and toString each use
 * only that field.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import mobi.quarador.music.api.CompatUtils;

@ApiModel(description = "informatoin for this user in the post")
public class FeedPostMe {

  @SerializedName(value = "boosted")
  private Integer boosted = 0;

  public FeedPostMe(){

  }

  /**
   * Returns this for chaining; passing null is stored as null even though the field starts at 0.
   */
  public FeedPostMe boosted(Integer boosted){
    this.boosted = boosted;
    return this;
  }

   /**
   * the superstars this user put in this post
   * @return boosted
  **/
  @ApiModelProperty(required = true, value = "the superstars this user put in this post")
  public Integer getBoosted(){
    return boosted;
  }

  public void setBoosted(Integer boosted){
    this.boosted = boosted;
  }


  @Override
  public boolean equals(Object o){
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FeedPostMe me = (FeedPostMe) o;
    // Two instances are equal when their boosted values match through CompatUtils.equalsCompat,
    // and only objects of exactly this class can match.
    return CompatUtils.equalsCompat(this.boosted, me.boosted);
  }

  @Override
  public int hashCode(){
    return CompatUtils.hashCompat(boosted);
  }

  @Override
  public String toString(){
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedPostMe {\n");

    sb.append("    boosted: ").append(toIndentedString(boosted)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Indents continuation lines by four spaces; a single-line Integer passes through unchanged.
    return o.toString().replace("\n", "\n    ");
  }

}
