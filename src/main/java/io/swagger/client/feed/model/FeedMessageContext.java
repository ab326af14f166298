/*
 * Pairs a message text with a map of named macro arguments, both mapped by Gson to JSON keys. Each
 * field has a chainable builder, a getter and a setter, and equality, hashing and printing use
 * both fields.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;
import java.util.HashMap;
import java.util.Map;
import mobi.quarador.music.api.CompatUtils;

/**
 * The text of a post, comment or reply, with macro arguments such as an articon.
 */
public class FeedMessageContext {
  @SerializedName(value = "message")
  private String message = null;

  /**
   * The values are typed Object, so Gson picks their runtime types when reading; a JSON number
   * read into such a value becomes a Double, e.g. 3 comes back as 3.0.
   */
  @SerializedName(value = "macroArguments")
  private Map<String, Object> macroArguments = null;

  public FeedMessageContext message(String message) {
    this.message = message;
    return this;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  /**
   * Stores the caller's map reference, not a copy.
   */
  public FeedMessageContext macroArguments(Map<String, Object> macroArguments) {
    this.macroArguments = macroArguments;
    return this;
  }

  public Map<String, Object> getMacroArguments() {
    return macroArguments;
  }

  public void setMacroArguments(Map<String, Object> macroArguments) {
    this.macroArguments = macroArguments;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FeedMessageContext other = (FeedMessageContext) o;
    // Two contexts are equal only when both the text and the whole argument map match.
    return CompatUtils.equalsCompat(this.message, other.message) &&
        CompatUtils.equalsCompat(this.macroArguments, other.macroArguments);
  }

  @Override
  public int hashCode() {
    return CompatUtils.hashCompat(message, macroArguments);
  }

  @Override
  public String toString() {
    return "class FeedMessageContext {"
        + "\n    message: " + message
        + "\n    macroArguments: " + macroArguments
        + "\n}";
  }
}
