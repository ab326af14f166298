/*
 * Wraps one page of replies together with the current user's own boost state and superstar count.
 * The reply list starts as null, and addReplyListItem creates it on the first append, while the
 * two self fields default to false and 0 so that absent JSON keys do not read as null. Each
 * property has a chainable method returning this along with a getter and setter, and equals,
 * hashCode and toString cover the list and both self fields.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.api.CompatUtils;

public class FanFeedReplyListResponse {
  /**
   * Null when the response had no replyList key; an empty JSON array gives an empty list instead,
   * and equals treats the two as different.
   */
  @SerializedName("replyList")
  private List<FanFeedReply> replyList = null;

  /**
   * Defaults to false, so a response that leaves this key out reads as not boosted.
   */
  @SerializedName("selfBoosted")
  private Boolean selfBoosted = false;

  @SerializedName("selfSuperstarCount")
  private Integer selfSuperstarCount = 0;

  public FanFeedReplyListResponse replyList(List<FanFeedReply> replyList) {
    this.replyList = replyList;
    return this;
  }

  /**
   * Creates an ArrayList when the field is null, then appends; if a list was stored through
   * replyList(...), the item is added to that same list.
   */
  public FanFeedReplyListResponse addReplyListItem(FanFeedReply replyListItem) {
    if (this.replyList == null) {
      this.replyList = new ArrayList<FanFeedReply>();
    }
    this.replyList.add(replyListItem);
    return this;
  }

  /**
   * The list of the replies
   *
   * @return replyList
  **/
  @ApiModelProperty(value = "The list of the replies")
  public List<FanFeedReply> getReplyList() {
    return replyList;
  }

  public void setReplyList(List<FanFeedReply> replyList) {
    this.replyList = replyList;
  }

  public FanFeedReplyListResponse selfBoosted(Boolean selfBoosted) {
    this.selfBoosted = selfBoosted;
    return this;
  }

  /**
   * Indicate whether the current has boosted himself / herself or not.
   *
   * @return selfBoosted
  **/
  @ApiModelProperty(value = "Indicate whether the current has boosted himself / herself or not.")
  public Boolean getSelfBoosted() {
    return selfBoosted;
  }

  public void setSelfBoosted(Boolean selfBoosted) {
    this.selfBoosted = selfBoosted;
  }

  public FanFeedReplyListResponse selfSuperstarCount(Integer selfSuperstarCount) {
    this.selfSuperstarCount = selfSuperstarCount;
    return this;
  }

  /**
   * The superstar count of the current user.
   *
   * @return selfSuperstarCount
  **/
  @ApiModelProperty(value = "The superstar count of the current user.")
  public Integer getSelfSuperstarCount() {
    return selfSuperstarCount;
  }

  public void setSelfSuperstarCount(Integer selfSuperstarCount) {
    this.selfSuperstarCount = selfSuperstarCount;
  }


  /**
   * Equal only when the exact same class matches and all three fields agree; list comparison goes
   * through CompatUtils.equalsCompat, so reply order counts for ArrayList-backed lists.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FanFeedReplyListResponse fanFeedReplyListResponse = (FanFeedReplyListResponse) o;
    return CompatUtils.equalsCompat(this.replyList, fanFeedReplyListResponse.replyList) &&
        CompatUtils.equalsCompat(this.selfBoosted, fanFeedReplyListResponse.selfBoosted) &&
        CompatUtils.equalsCompat(this.selfSuperstarCount, fanFeedReplyListResponse.selfSuperstarCount);
  }

  /**
   * Hashes the same three fields as equals; since the list is mutable, appending replies changes
   * the hash.
   */
  @Override
  public int hashCode() {
    return CompatUtils.hashCompat(replyList, selfBoosted, selfSuperstarCount);
  }


  @Override
  public String toString() {
    return "class FanFeedReplyListResponse {\n" +
           "    replyList: " + toIndentedString(replyList) + "\n" +
           "    selfBoosted: " + toIndentedString(selfBoosted) + "\n" +
           "    selfSuperstarCount: " + toIndentedString(selfSuperstarCount) + "\n" +
           "}";
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null becomes the text null; otherwise a newline in the list's text gains four spaces so
    // nested replies stay indented under replyList.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
