package io.swagger.client.feed.model;

import com.google.gson.annotations.JsonAdapter;

/**
   * the post status
   */
@JsonAdapter(FeedPost$PostStatusEnum$Adapter.class)
public enum FeedPost$PostStatusEnum {
  DONE("DONE"),
  
  PROCESSING("PROCESSING"),
  
  DELETED("DELETED"),

  SUSPEND("SUSPEND"),

  UNKNOWN("UNKNOWN");

  private String value;

  FeedPost$PostStatusEnum(String value){
  this.value = value;
  }
  
  public final String getValue(){
  return value;
  }

  @Override
  public final String toString(){
  // Returns the wire value, so printing a FeedPost shows e.g. DONE.
  return String.valueOf(value);
  }

  /**
   * Requires an exact, case-sensitive match on the wire value. Null or unmatched text returns
   * null, never UNKNOWN.
   */
  public static FeedPost$PostStatusEnum fromValue(String text) {
  for (FeedPost$PostStatusEnum b : FeedPost$PostStatusEnum.values()) {
    if (String.valueOf(b.value).equals(text)) {
      return b;
    }
  }
  return null;
  }

}
