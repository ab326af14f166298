/*
 * Models a single fan feed post as received in JSON: its id, the author, the content, engagement
 * metadata, a state code, an optional sharing link, and creation and update times. Gson fills the
 * fields by their @SerializedName keys. Keys absent from the JSON keep the field initializer
 * values, so postId keeps its sample default and the two times keep 0. Nested user, content and
 * meta objects are held by reference. Each property has a chainable method returning this along
 * with a getter and setter, and equals, hashCode and toString cover all eight fields.
 */
package io.swagger.client.fanfeed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import mobi.quarador.music.api.CompatUtils;

public class FanFeedPost {
  /**
   * Defaults to a fixed non-null sample id, so two freshly built posts compare equal on postId
   * until one is given a real id.
   */
  @SerializedName("postId")
  private Long postId = 99467299L;

  @SerializedName("user")
  private FanFeedUser user = null;

  @SerializedName("content")
  private FanFeedContent content = null;

  @SerializedName("meta")
  private FanFeedPostMeta meta = null;

  /**
   * Holds the raw state code as an Integer with no range check; the documented codes are 0 to 3,
   * and any other number or null is kept unchanged.
   */
  @SerializedName("state")
  private Integer state = null;

  /**
   * Null when the response had no sharingLink key, which the getter's note says happens when no
   * link exists; callers must handle null.
   */
  @SerializedName("sharingLink")
  private String sharingLink = null;

  /**
   * Both times default to 0 rather than null, so a post built without them reads as time 0; the
   * unit is not fixed by this class.
   */
  @SerializedName("createTime")
  private Long createTime = 0L;

  @SerializedName("lastUpdateTime")
  private Long lastUpdateTime = 0L;

  /**
   * Chainable form of setPostId; it returns this so fields can be set in a single expression.
   */
  public FanFeedPost postId(Long postId) {
    this.postId = postId;
    return this;
  }

  /**
   * ID for this post
   *
   * @return postId
  **/
  @ApiModelProperty(value = "ID for this post")
  public Long getPostId() {
    return postId;
  }

  public void setPostId(Long postId) {
    this.postId = postId;
  }

  /**
   * Stores the given user object itself, so later changes to that object are seen through this
   * post.
   */
  public FanFeedPost user(FanFeedUser user) {
    this.user = user;
    return this;
  }

  /**
   * Get user
   *
   * @return user
  **/
  @ApiModelProperty(value = "")
  public FanFeedUser getUser() {
    return user;
  }

  public void setUser(FanFeedUser user) {
    this.user = user;
  }

  public FanFeedPost content(FanFeedContent content) {
    this.content = content;
    return this;
  }

  /**
   * Get content
   *
   * @return content
  **/
  @ApiModelProperty(value = "")
  public FanFeedContent getContent() {
    return content;
  }

  public void setContent(FanFeedContent content) {
    this.content = content;
  }

  public FanFeedPost meta(FanFeedPostMeta meta) {
    this.meta = meta;
    return this;
  }

  /**
   * Get meta
   *
   * @return meta
  **/
  @ApiModelProperty(value = "")
  public FanFeedPostMeta getMeta() {
    return meta;
  }

  public void setMeta(FanFeedPostMeta meta) {
    this.meta = meta;
  }

  public FanFeedPost state(Integer state) {
    this.state = state;
    return this;
  }

  /**
   * Indicate the state of this post. (0 &#x3D; DELETED, 1 &#x3D; ALIVE, 2 &#x3D; PROCESS, 3 &#x3D; SUSPEND)
   *
   * @return state
  **/
  @ApiModelProperty(value = "Indicate the state of this post. (0 = DELETED, 1 = ALIVE, 2 = PROCESS, 3 = SUSPEND)")
  public Integer getState() {
    return state;
  }

  public void setState(Integer state) {
    this.state = state;
  }

  public FanFeedPost sharingLink(String sharingLink) {
    this.sharingLink = sharingLink;
    return this;
  }

  /**
   * Indicate the link of post sharing. If there is no link, this field will not be included in the response.
   *
   * @return sharingLink
  **/
  @ApiModelProperty(value = "Indicate the link of post sharing. If there is no link, this field will not be included in the response.")
  public String getSharingLink() {
    return sharingLink;
  }

  public void setSharingLink(String sharingLink) {
    this.sharingLink = sharingLink;
  }

  public FanFeedPost createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }

  /**
   * The creation time of this post.
   *
   * @return createTime
  **/
  @ApiModelProperty(value = "The creation time of this post.")
  public Long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  public FanFeedPost lastUpdateTime(Long lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
    return this;
  }

  /**
   * The last update time of this post.
   *
   * @return lastUpdateTime
  **/
  @ApiModelProperty(value = "The last update time of this post.")
  public Long getLastUpdateTime() {
    return lastUpdateTime;
  }

  public void setLastUpdateTime(Long lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
  }


  /**
   * Equality requires the exact same class and matching values for all eight fields, nested user,
   * content and meta included, each compared through CompatUtils.equalsCompat in declaration
   * order.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FanFeedPost fanFeedPost = (FanFeedPost) o;
    return CompatUtils.equalsCompat(this.postId, fanFeedPost.postId) &&
        CompatUtils.equalsCompat(this.user, fanFeedPost.user) &&
        CompatUtils.equalsCompat(this.content, fanFeedPost.content) &&
        CompatUtils.equalsCompat(this.meta, fanFeedPost.meta) &&
        CompatUtils.equalsCompat(this.state, fanFeedPost.state) &&
        CompatUtils.equalsCompat(this.sharingLink, fanFeedPost.sharingLink) &&
        CompatUtils.equalsCompat(this.createTime, fanFeedPost.createTime) &&
        CompatUtils.equalsCompat(this.lastUpdateTime, fanFeedPost.lastUpdateTime);
  }

  /**
   * Combines the same eight fields used by equals, so equal posts hash alike; nested objects add
   * their own hashes.
   */
  @Override
  public int hashCode() {
    return CompatUtils.hashCompat(postId, user, content, meta, state, sharingLink, createTime, lastUpdateTime);
  }


  @Override
  public String toString() {
    // Builds a multi-line dump with one labelled line per field; nested objects go through
    // toIndentedString, so their inner lines are pushed four spaces deeper than this post's
    // labels.
    return "class FanFeedPost {\n" +
           "    postId: " + toIndentedString(postId) + "\n" +
           "    user: " + toIndentedString(user) + "\n" +
           "    content: " + toIndentedString(content) + "\n" +
           "    meta: " + toIndentedString(meta) + "\n" +
           "    state: " + toIndentedString(state) + "\n" +
           "    sharingLink: " + toIndentedString(sharingLink) + "\n" +
           "    createTime: " + toIndentedString(createTime) + "\n" +
           "    lastUpdateTime: " + toIndentedString(lastUpdateTime) + "\n" +
           "}";
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null prints as null; otherwise each newline is followed by four spaces, e.g. a nested "X {\n
    // y\n}" becomes "X {\n        y\n    }".
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
