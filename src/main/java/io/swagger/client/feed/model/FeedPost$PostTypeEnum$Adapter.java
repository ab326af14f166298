package io.swagger.client.feed.model;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class FeedPost$PostTypeEnum$Adapter extends TypeAdapter<FeedPost$PostTypeEnum> {
  @Override
  public void write(final JsonWriter jsonWriter, final FeedPost$PostTypeEnum enumeration) throws IOException {
    // Writes the wire string, e.g. "LIVE", not the constant's position.
    jsonWriter.value(enumeration.getValue());
  }

  @Override
  public FeedPost$PostTypeEnum read(final JsonReader jsonReader) throws IOException {
    String value =  String.valueOf(jsonReader.nextString());
    // Text matching no constant, e.g. "live" or "TEXT", yields null rather than UNKNOWN.
    return FeedPost$PostTypeEnum.fromValue(String.valueOf(value));
    }
  }
