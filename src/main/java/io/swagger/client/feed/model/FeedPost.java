/*
 * Models one feed post as a Gson-mapped object that gathers other feed models: multimedia, author,
 * the requesting user's state in me, message context, star users and top comments. The four counts
 * start at 0 and subscriberOnly at false, so a post made with the no-argument constructor, or
 * parsed from JSON without those keys, reports zero or false rather than null. Post type and
 * status are nested enums, each with its own Gson adapter that writes and reads its string value.
 * equals, hashCode and toString cover all eighteen fields in the same order.
 */
package io.swagger.client.feed.model;

import java.io.IOException;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.api.CompatUtils;

import org.joda.time.DateTime;

@ApiModel(description = "Feed post object, that contains all the information of the post")
public class FeedPost {
  
  /**
   * A boxed Long that stays null until the JSON or a setter supplies an id, so callers must check
   * for null before unboxing.
   */
  @SerializedName(value = "postId")
  private Long postId = null;

  /**
   * the post type
   */
  @SerializedName(value = "postType")
  private PostTypeEnum postType = null;

  /**
   * the post status
   */
  @SerializedName(value = "postStatus")
  private PostStatusEnum postStatus = null;

  /**
   * Starts at false so that an absent key reads as not subscriber-only; the boxed type still lets
   * a setter store null.
   */
  @SerializedName(value = "subscriberOnly")
  private Boolean subscriberOnly = false;

  /**
   * Holds the creation time as a Joda DateTime; the field has to be populated from JSON for the
   * value to be present, and it stays null otherwise.
   */
  @SerializedName(value = "createdAt")
  private DateTime createdAt = null;

  @SerializedName(value = "forumId")
  private String forumId = null;

  /**
   * The count fields start at 0 rather than null, so a post built in code or parsed without these
   * keys reports zero.
   */
  @SerializedName(value = "engagementCount")
  private Integer engagementCount = 0;

  @SerializedName(value = "commentCount")
  private Integer commentCount = 0;

  @SerializedName(value = "replyCount")
  private Integer replyCount = 0;

  @SerializedName(value = "superstarCount")
  private Integer superstarCount = 0;

  /**
   * Stays null, not empty, until a list is set or addStarUsersItem creates one, so getStarUsers
   * can return null.
   */
  @SerializedName(value = "starUsers")
  private List<FeedStarUser> starUsers = null;

  @SerializedName(value = "topComments")
  private List<FeedComment> topComments = null;

  @SerializedName(value = "me")
  private FeedPostMe me = null;

  @SerializedName(value = "context")
  private FeedMessageContext context = null;

  @SerializedName(value = "multimedia")
  private FeedMultimedia multimedia = null;

  @SerializedName(value = "sharedUrl")
  private String sharedUrl = null;

  @SerializedName(value = "deepLink")
  private String deepLink = null;

  @SerializedName(value = "author")
  private FeedAuthor author = null;

  /**
   * The no-argument constructor keeps all field initializers, including the zero counts and the
   * false subscriberOnly.
   */
  public FeedPost(){
  }

  public FeedPost postId(Long postId){
    this.postId = postId;
    return this;
  }

   /**
   * the id of the post.
   * @return postId
  **/
  @ApiModelProperty(value = "the id of the post.")
  public Long getPostId(){
    return postId;
  }

  public void setPostId(Long postId){
    this.postId = postId;
  }

  public FeedPost postType(PostTypeEnum postType){
    this.postType = postType;
    return this;
  }

   /**
   * the post type
   * @return postType
  **/
  @ApiModelProperty(value = "the post type")
  public PostTypeEnum getPostType(){
    return postType;
  }

  public void setPostType(PostTypeEnum postType){
    this.postType = postType;
  }

  public FeedPost postStatus(PostStatusEnum postStatus){
    this.postStatus = postStatus;
    return this;
  }

   /**
   * the post status
   * @return postStatus
  **/
  @ApiModelProperty(value = "the post status")
  public PostStatusEnum getPostStatus(){
    return postStatus;
  }

  public void setPostStatus(PostStatusEnum postStatus){
    this.postStatus = postStatus;
  }

  public FeedPost subscriberOnly(Boolean subscriberOnly){
    this.subscriberOnly = subscriberOnly;
    return this;
  }

   /**
   * This content is for subscriber or not.
   * @return subscriberOnly
  **/
  @ApiModelProperty(value = "This content is for subscriber or not.")
  public Boolean getSubscriberOnly(){
    return subscriberOnly;
  }

  public void setSubscriberOnly(Boolean subscriberOnly){
    this.subscriberOnly = subscriberOnly;
  }

  public FeedPost createdAt(DateTime createdAt){
    this.createdAt = createdAt;
    return this;
  }

   /**
   * created time in UTC
   * @return createdAt
  **/
  @ApiModelProperty(value = "created time in UTC")
  public DateTime getCreatedAt(){
    return createdAt;
  }

  public void setCreatedAt(DateTime createdAt){
    this.createdAt = createdAt;
  }

  public FeedPost forumId(String forumId){
    this.forumId = forumId;
    return this;
  }

   /**
   * The id of the forum
   * @return forumId
  **/
  @ApiModelProperty(value = "The id of the forum")
  public String getForumId(){
    return forumId;
  }

  public void setForumId(String forumId){
    this.forumId = forumId;
  }

  public FeedPost engagementCount(Integer engagementCount){
    this.engagementCount = engagementCount;
    return this;
  }

   /**
   * the engagement count of this post
   * @return engagementCount
  **/
  @ApiModelProperty(value = "the engagement count of this post")
  public Integer getEngagementCount(){
    return engagementCount;
  }

  public void setEngagementCount(Integer engagementCount){
    this.engagementCount = engagementCount;
  }

  public FeedPost commentCount(Integer commentCount){
    this.commentCount = commentCount;
    return this;
  }

   /**
   * (NOT SUPPORTED) comment count of this post
   * @return commentCount
  **/
  @ApiModelProperty(value = "(NOT SUPPORTED) comment count of this post")
  public Integer getCommentCount(){
    return commentCount;
  }

  public void setCommentCount(Integer commentCount){
    this.commentCount = commentCount;
  }

  public FeedPost replyCount(Integer replyCount){
    this.replyCount = replyCount;
    return this;
  }

   /**
   * (NOT SUPPORTED) the reply count of all the comment in this post
   * @return replyCount
  **/
  @ApiModelProperty(value = "(NOT SUPPORTED) the reply count of all the comment in this post")
  public Integer getReplyCount(){
    return replyCount;
  }

  public void setReplyCount(Integer replyCount){
    this.replyCount = replyCount;
  }

  public FeedPost superstarCount(Integer superstarCount){
    this.superstarCount = superstarCount;
    return this;
  }

   /**
   * the superstars being boosted in the post
   * @return superstarCount
  **/
  @ApiModelProperty(value = "the superstars being boosted in the post")
  public Integer getSuperstarCount(){
    return superstarCount;
  }

  public void setSuperstarCount(Integer superstarCount){
    this.superstarCount = superstarCount;
  }

  /**
   * Stores the caller's list reference as given, so a later addStarUsersItem appends to that same
   * list object.
   */
  public FeedPost starUsers(List<FeedStarUser> starUsers){
    this.starUsers = starUsers;
    return this;
  }

  /**
   * Creates an ArrayList on the first add when no list exists; e.g. two calls on a fresh post give
   * a list of size 2. If a list was set earlier, items are appended to it.
   */
  public FeedPost addStarUsersItem(FeedStarUser starUsersItem){
    if (this.starUsers == null) {
      this.starUsers = new ArrayList<>();
    }
    this.starUsers.add(starUsersItem);
    return this;
  }

   /**
   * the highlighted star users who boost the highest super star count
   * @return starUsers
  **/
  @ApiModelProperty(value = "the highlighted star users who boost the highest super star count")
  public List<FeedStarUser> getStarUsers(){
    return starUsers;
  }

  public void setStarUsers(List<FeedStarUser> starUsers){
    this.starUsers = starUsers;
  }

  public FeedPost topComments(List<FeedComment> topComments){
    this.topComments = topComments;
    return this;
  }

  /**
   * Works like addStarUsersItem: the first call on a null list creates an ArrayList, and later
   * calls append to whatever list the field holds.
   */
  public FeedPost addTopCommentsItem(FeedComment topCommentsItem){
    if (this.topComments == null) {
      this.topComments = new ArrayList<>();
    }
    this.topComments.add(topCommentsItem);
    return this;
  }

   /**
   * the top comments in the post.
   * @return topComments
  **/
  @ApiModelProperty(value = "the top comments in the post.")
  public List<FeedComment> getTopComments(){
    return topComments;
  }

  public void setTopComments(List<FeedComment> topComments){
    this.topComments = topComments;
  }

  public FeedPost me(FeedPostMe me){
    this.me = me;
    return this;
  }

   /**
   * Get me
   * @return me
  **/
  @ApiModelProperty(value = "")
  public FeedPostMe getMe(){
    return me;
  }

  public void setMe(FeedPostMe me){
    this.me = me;
  }

  public FeedPost context(FeedMessageContext context){
    this.context = context;
    return this;
  }

   /**
   * Get context
   * @return context
  **/
  @ApiModelProperty(value = "")
  public FeedMessageContext getContext(){
    return context;
  }

  public void setContext(FeedMessageContext context){
    this.context = context;
  }

  public FeedPost multimedia(FeedMultimedia multimedia){
    this.multimedia = multimedia;
    return this;
  }

   /**
   * Get multimedia
   * @return multimedia
  **/
  @ApiModelProperty(value = "")
  public FeedMultimedia getMultimedia(){
    return multimedia;
  }

  public void setMultimedia(FeedMultimedia multimedia){
    this.multimedia = multimedia;
  }

  public FeedPost sharedUrl(String sharedUrl){
    this.sharedUrl = sharedUrl;
    return this;
  }

   /**
   * the sharing url of this post
   * @return sharedUrl
  **/
  @ApiModelProperty(value = "the sharing url of this post")
  public String getSharedUrl(){
    return sharedUrl;
  }

  public void setSharedUrl(String sharedUrl){
    this.sharedUrl = sharedUrl;
  }

  public FeedPost deepLink(String deepLink){
    this.deepLink = deepLink;
    return this;
  }

   /**
   * the related url of the content
   * @return deepLink
  **/
  @ApiModelProperty(value = "the related url of the content")
  public String getDeepLink(){
    return deepLink;
  }

  public void setDeepLink(String deepLink){
    this.deepLink = deepLink;
  }

  public FeedPost author(FeedAuthor author){
    this.author = author;
    return this;
  }

   /**
   * Get author
   * @return author
  **/
  @ApiModelProperty(value = "")
  public FeedAuthor getAuthor(){
    return author;
  }

  public void setAuthor(FeedAuthor author){
    this.author = author;
  }


  /**
   * The identity check returns at once when an object is compared with itself.
   */
  @Override
  public boolean equals(Object o){
    if (this == o) {
      return true;
    }
    // The exact class must match, so a subclass instance never equals a FeedPost.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FeedPost post = (FeedPost) o;
    // Walks all eighteen fields in declaration order and stops at the first mismatch; the list
    // fields are compared through CompatUtils.equalsCompat along with the rest.
    return CompatUtils.equalsCompat(this.postId, post.postId) &&
        CompatUtils.equalsCompat(this.postType, post.postType) &&
        CompatUtils.equalsCompat(this.postStatus, post.postStatus) &&
        CompatUtils.equalsCompat(this.subscriberOnly, post.subscriberOnly) &&
        CompatUtils.equalsCompat(this.createdAt, post.createdAt) &&
        CompatUtils.equalsCompat(this.forumId, post.forumId) &&
        CompatUtils.equalsCompat(this.engagementCount, post.engagementCount) &&
        CompatUtils.equalsCompat(this.commentCount, post.commentCount) &&
        CompatUtils.equalsCompat(this.replyCount, post.replyCount) &&
        CompatUtils.equalsCompat(this.superstarCount, post.superstarCount) &&
        CompatUtils.equalsCompat(this.starUsers, post.starUsers) &&
        CompatUtils.equalsCompat(this.topComments, post.topComments) &&
        CompatUtils.equalsCompat(this.me, post.me) &&
        CompatUtils.equalsCompat(this.context, post.context) &&
        CompatUtils.equalsCompat(this.multimedia, post.multimedia) &&
        CompatUtils.equalsCompat(this.sharedUrl, post.sharedUrl) &&
        CompatUtils.equalsCompat(this.deepLink, post.deepLink) &&
        CompatUtils.equalsCompat(this.author, post.author);
  }

  @Override
  public int hashCode(){
    // Passes the same eighteen fields, in the same order equals uses, so objects that are equal
    // under equals hash the same; any change here must be made in equals too.
    return CompatUtils.hashCompat(postId, postType, postStatus, subscriberOnly, createdAt, forumId, engagementCount, commentCount, replyCount, superstarCount, starUsers, topComments, me, context, multimedia, sharedUrl, deepLink, author);
  }

  @Override
  public String toString(){
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedPost {\n");

    // One line per field; each value goes through toIndentedString so that nested models such as
    // multimedia or author print as an indented block.
    sb.append("    postId: ").append(toIndentedString(postId)).append("\n");
    sb.append("    postType: ").append(toIndentedString(postType)).append("\n");
    sb.append("    postStatus: ").append(toIndentedString(postStatus)).append("\n");
    sb.append("    subscriberOnly: ").append(toIndentedString(subscriberOnly)).append("\n");
    sb.append("    createdAt: ").append(toIndentedString(createdAt)).append("\n");
    sb.append("    forumId: ").append(toIndentedString(forumId)).append("\n");
    sb.append("    engagementCount: ").append(toIndentedString(engagementCount)).append("\n");
    sb.append("    commentCount: ").append(toIndentedString(commentCount)).append("\n");
    sb.append("    replyCount: ").append(toIndentedString(replyCount)).append("\n");
    sb.append("    superstarCount: ").append(toIndentedString(superstarCount)).append("\n");
    // A list prints through its own toString, and any newlines in its elements' text are then
    // indented by toIndentedString.
    sb.append("    starUsers: ").append(toIndentedString(starUsers)).append("\n");
    sb.append("    topComments: ").append(toIndentedString(topComments)).append("\n");
    sb.append("    me: ").append(toIndentedString(me)).append("\n");
    sb.append("    context: ").append(toIndentedString(context)).append("\n");
    sb.append("    multimedia: ").append(toIndentedString(multimedia)).append("\n");
    sb.append("    sharedUrl: ").append(toIndentedString(sharedUrl)).append("\n");
    sb.append("    deepLink: ").append(toIndentedString(deepLink)).append("\n");
    sb.append("    author: ").append(toIndentedString(author)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null fields print as null, and many fields here start as null.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after each newline, so a nested FeedMultimedia's field lines are indented
    // one level deeper than this post's fields.
    return o.toString().replace("\n", "\n    ");
  }

/**
   * the post type
   */
@JsonAdapter(PostTypeEnum.Adapter.class)
public enum PostTypeEnum {
  IMAGE("IMAGE"),
  
  VIDEO("VIDEO"),
  
  LIVE("LIVE"),

  AUDIO("AUDIO"),

  /**
   * UNKNOWN is an ordinary constant that only the exact string "UNKNOWN" maps to; fromValue does
   * not fall back to it.
   */
  UNKNOWN("UNKNOWN");

  private String value;

  PostTypeEnum(String value){
  this.value = value;
  }
  
  public final String getValue(){
  return value;
  }

  @Override
  public final String toString(){
  // Returns the wire value, which for these constants is the same text as the constant name.
  return String.valueOf(value);
  }

  /**
   * Scans the constants in declaration order and matches exactly, case included; text with no
   * match, such as "image", or null text, gives null rather than UNKNOWN.
   */
  public static PostTypeEnum fromValue(String text) {
  for (PostTypeEnum b : PostTypeEnum.values()) {
    if (String.valueOf(b.value).equals(text)) {
      return b;
    }
  }
  return null;
  }


/**
 * write emits the constant's string value, and read turns the next JSON string back into a
 * constant through fromValue.
 */
public static class Adapter extends TypeAdapter<PostTypeEnum> {
  @Override
  public void write(final JsonWriter jsonWriter, final PostTypeEnum enumeration) throws IOException {
    jsonWriter.value(enumeration.getValue());
  }

  @Override
  public PostTypeEnum read(final JsonReader jsonReader) throws IOException {
    // Reads the next token as a string; Gson's nextString also accepts a number token and returns
    // its text.
    String value =  String.valueOf(jsonReader.nextString());
    // A string that matches no constant deserializes to null instead of throwing, so postType can
    // be null after parsing.
    return PostTypeEnum.fromValue(String.valueOf(value));
    }
  }
}

/**
   * the post status
   */
@JsonAdapter(PostStatusEnum.Adapter.class)
public enum PostStatusEnum {
  DONE("DONE"),
  
  PROCESSING("PROCESSING"),
  
  DELETED("DELETED"),

  SUSPEND("SUSPEND"),

  UNKNOWN("UNKNOWN");

  private String value;

  PostStatusEnum(String value){
  this.value = value;
  }
  
  public final String getValue(){
  return value;
  }

  @Override
  public final String toString(){
  return String.valueOf(value);
  }

  /**
   * The lookup matches exact, case-sensitive text and returns null when nothing matches, e.g.
   * "done" or an unlisted status; it never falls back to UNKNOWN.
   */
  public static PostStatusEnum fromValue(String text) {
  for (PostStatusEnum b : PostStatusEnum.values()) {
    if (String.valueOf(b.value).equals(text)) {
      return b;
    }
  }
  return null;
  }


/**
 * Serializes through getValue and parses through fromValue, so unrecognized status strings end up
 * as a null postStatus.
 */
public static class Adapter extends TypeAdapter<PostStatusEnum> {
  @Override
  public void write(final JsonWriter jsonWriter, final PostStatusEnum enumeration) throws IOException {
    jsonWriter.value(enumeration.getValue());
  }

  @Override
  public PostStatusEnum read(final JsonReader jsonReader) throws IOException {
    String value =  String.valueOf(jsonReader.nextString());
    return PostStatusEnum.fromValue(String.valueOf(value));
    }
  }
}

}
