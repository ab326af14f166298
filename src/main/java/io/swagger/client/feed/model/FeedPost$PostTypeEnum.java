package io.swagger.client.feed.model;

import com.google.gson.annotations.JsonAdapter;

/**
   * the post type
   */
@JsonAdapter(FeedPost$PostTypeEnum$Adapter.class)
public enum FeedPost$PostTypeEnum {
  IMAGE("IMAGE"),
  
  VIDEO("VIDEO"),
  
  LIVE("LIVE"),

  AUDIO("AUDIO"),

  UNKNOWN("UNKNOWN");

  private String value;

  FeedPost$PostTypeEnum(String value){
  this.value = value;
  }
  
  public final String getValue(){
  return value;
  }

  @Override
  public final String toString(){
  // Returns the wire value, so printing a FeedPost shows e.g. VIDEO.
  return String.valueOf(value);
  }

  /**
   * Requires an exact, case-sensitive match on the wire value. Null or unmatched text returns
   * null, never UNKNOWN.
   */
  public static FeedPost$PostTypeEnum fromValue(String text) {
  for (FeedPost$PostTypeEnum b : FeedPost$PostTypeEnum.values()) {
    if (String.valueOf(b.value).equals(text)) {
      return b;
    }
  }
  return null;
  }

}
