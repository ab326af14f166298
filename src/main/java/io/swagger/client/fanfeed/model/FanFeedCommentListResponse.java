/*
 * Holds a page of comments sent to the client: the general comment list, a separate list of top
 * fans' comments, and the current user's own boost flag and superstar count. Both lists start null
 * and are only created when an add method is first called. The two scalar fields default to false
 * and 0 through field initializers, so the empty constructor leaves them already set. Gson maps
 * each field from the JSON key in its SerializedName.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.api.CompatUtils;

public class FanFeedCommentListResponse {
  @SerializedName("commentList")
  private List<FanFeedComment> commentList = null;
  @SerializedName("topFanComments")
  private List<FanFeedComment> topFanComments = null;
  @SerializedName("selfBoosted")
  private Boolean selfBoosted = Boolean.valueOf(false);
  @SerializedName("selfSuperstarCount")
  private Integer selfSuperstarCount = Integer.valueOf(0);
  
  /**
   * Nothing to do here: the field initializers run before this body, so selfBoosted and
   * selfSuperstarCount are already false and 0.
   */
  public FanFeedCommentListResponse() {}
  
  public FanFeedCommentListResponse commentList(List<FanFeedComment> commentList) {
    this.commentList = commentList;
    return this;
  }
  
  /**
   * Creates an ArrayList on the first call and then appends to it; two calls on a fresh object
   * leave a two-element list. Duplicate and null items are added just as given.
   */
  public FanFeedCommentListResponse addCommentListItem(FanFeedComment commentListItem) {
    if (this.commentList == null) {
      this.commentList = new ArrayList<FanFeedComment>();
    }
    this.commentList.add(commentListItem);
    return this;
  }
  
  @ApiModelProperty("The list of the comments")
  public List<FanFeedComment> getCommentList() {
    // Returns the stored list itself, so changes made through it change this object; likewise, a
    // list passed to setCommentList is kept by reference, not copied.
    return this.commentList;
  }
  
  public void setCommentList(List<FanFeedComment> commentList) {
    this.commentList = commentList;
  }
  
  public FanFeedCommentListResponse topFanComments(List<FanFeedComment> topFanComments) {
    this.topFanComments = topFanComments;
    return this;
  }
  
  /**
   * Uses the same lazy creation for the top-fan list; a list supplied through topFanComments or
   * setTopFanComments must be modifiable, because add is called on it directly and an unmodifiable
   * list would throw.
   */
  public FanFeedCommentListResponse addTopFanCommentsItem(FanFeedComment topFanCommentsItem) {
    if (this.topFanComments == null) {
      this.topFanComments = new ArrayList<FanFeedComment>();
    }
    this.topFanComments.add(topFanCommentsItem);
    return this;
  }
  
  @ApiModelProperty("The list of the comments of those top fans")
  public List<FanFeedComment> getTopFanComments() {
    return this.topFanComments;
  }
  
  public void setTopFanComments(List<FanFeedComment> topFanComments) {
    this.topFanComments = topFanComments;
  }
  
  public FanFeedCommentListResponse selfBoosted(Boolean selfBoosted) {
    this.selfBoosted = selfBoosted;
    return this;
  }
  
  @ApiModelProperty("Indicate whether the current has boosted himself / herself or not.")
  public Boolean getSelfBoosted() {
    return this.selfBoosted;
  }
  
  public void setSelfBoosted(Boolean selfBoosted) {
    this.selfBoosted = selfBoosted;
  }
  
  public FanFeedCommentListResponse selfSuperstarCount(Integer selfSuperstarCount) {
    this.selfSuperstarCount = selfSuperstarCount;
    return this;
  }
  
  @ApiModelProperty("The superstar count of the current user.")
  public Integer getSelfSuperstarCount() {
    return this.selfSuperstarCount;
  }
  
  public void setSelfSuperstarCount(Integer selfSuperstarCount) {
    this.selfSuperstarCount = selfSuperstarCount;
  }
  
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }
    FanFeedCommentListResponse fanFeedCommentListResponse = (FanFeedCommentListResponse)o;
    // Compares both lists and both scalar fields; a null list and an empty list are different
    // values held in the field.
    return (CompatUtils.equalsCompat(this.commentList, fanFeedCommentListResponse.commentList)) && (CompatUtils.equalsCompat(this.topFanComments, fanFeedCommentListResponse.topFanComments)) && (CompatUtils.equalsCompat(this.selfBoosted, fanFeedCommentListResponse.selfBoosted)) && (CompatUtils.equalsCompat(this.selfSuperstarCount, fanFeedCommentListResponse.selfSuperstarCount));
  }
  
  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, keeping equal responses with equal hash
    // codes.
    return CompatUtils.hashCompat(new Object[] { this.commentList, this.topFanComments, this.selfBoosted, this.selfSuperstarCount });
  }
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FanFeedCommentListResponse {\n");
    
    // Each list prints through its own toString, and toIndentedString re-indents any multi-line
    // element output.
    sb.append("    commentList: ").append(toIndentedString(this.commentList)).append("\n");
    sb.append("    topFanComments: ").append(toIndentedString(this.topFanComments)).append("\n");
    sb.append("    selfBoosted: ").append(toIndentedString(this.selfBoosted)).append("\n");
    sb.append("    selfSuperstarCount: ").append(toIndentedString(this.selfSuperstarCount)).append("\n");
    sb.append("}");
    return sb.toString();
  }
  
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
