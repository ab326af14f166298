package io.swagger.client.feed.model;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class FeedPost$PostStatusEnum$Adapter extends TypeAdapter<FeedPost$PostStatusEnum> {
  @Override
  public void write(final JsonWriter jsonWriter, final FeedPost$PostStatusEnum enumeration) throws IOException {
    // Writes the wire string, e.g. "DONE", not the constant's position.
    jsonWriter.value(enumeration.getValue());
  }

  @Override
  public FeedPost$PostStatusEnum read(final JsonReader jsonReader) throws IOException {
    String value =  String.valueOf(jsonReader.nextString());
    // Text matching no constant, e.g. "done" or "ARCHIVED", yields null rather than UNKNOWN.
    return FeedPost$PostStatusEnum.fromValue(String.valueOf(value));
    }
  }
