/*
 * Contract for a store of ad configuration entries addressed by hash strings. It can be reset, fed
 * source state with raw JSON, and asked to compare entries by age or against an ad. It also
 * exposes stored ads, break states, indexes, timestamps, flags and computed scores.
 */
package com.elderix.sdk.context;

import com.elderix.sdk.handler.AdUnitSource;
import com.elderix.sdk.config3.AdSourceState;
import com.elderix.sdk.model.Ad2;

import java.util.List;

import org.json.JSONObject;

public interface ConfigStore {
  void reset();
  void applyConfig(AdSourceState state, AdUnitSource source, JSONObject raw, String hash);
  boolean isOlderThan(String hash, long timestamp);
  boolean isSameAs(String hash, Ad2 unit);
  String formatKey(String baseId, int position);
  long getTimestamp(String hash);
  int getIndex(String hash);
  List<Ad2> getAds();
  List<AdSourceState> getBreaks();
  void setStringAt(int index, String value);
  boolean containsKey(String key);
  double computeScore(double weight, AdSourceState state, double score);
  boolean hasFlag(int flag);
}
