/*
 * Reads JSON files with fixed names from a FileCache and parses each into a model: placement
 * groups, geographic info, tag settings or the serving configuration. Every reader returns null
 * when the store yields no JSON or when parsing throws; the exception is logged in that second
 * case. Callers must therefore treat null as "not available".
 */
package com.elderix.sdk.config2;

import com.elderix.sdk.config.ServerConfig;
import com.elderix.sdk.config.SdkConfig;
import com.elderix.sdk.model.GeoInfo;
import com.elderix.sdk.model.PlacementGroups;
import com.elderix.sdk.model.TagSetting;
import com.elderix.sdk.util.Logger2;

import org.json.JSONObject;

public final class ConfigReader {
  FileCache store = null;

  public ConfigReader(FileCache store) {
    this.store = store;
  }

  public final PlacementGroups readPhConfig() {
    JSONObject json = this.store.readJson(".ph_cfg");

    if(json != null) {
      try {
        return PlacementGroups.fromJson(json);
      }
      catch(Exception e) {
        Logger2.logException(e);
      }
    }

    return null;
  }

  public final GeoInfo readGeoInfo() {
    JSONObject json = this.store.readJson(".geographic_info");

    if(json != null) {
      try {
        return GeoInfo.fromJson(json);
      }
      catch(Exception e) {
        Logger2.logException(e);
      }
    }

    return null;
  }

  public final TagSetting readTagSetting() {
    JSONObject json = this.store.readJson(".tag_setting");

    if(json != null) {
      try {
        return TagSetting.fromJson(json);
      }
      catch(Exception e) {
        Logger2.logException(e);
      }
    }

    return null;
  }

  public final SdkConfig readServingConfig() {
    JSONObject json = this.store.readJson(".serving_cfg");

    if(json != null) {
      try {
        // With debug on, the raw serving JSON is logged with an indent of two before parsing.
        // toString(2) can throw JSONException, which the catch below turns into a null result.
        if (ServerConfig.debugEnabled) {
          Logger2.logFormat("%s", "======ServingCfg======");
          Logger2.logFormat("%s", json.toString(2));
          Logger2.logFormat("%s", "================");
        }

        return SdkConfig.fromJson(json);
      }
      catch(Exception e) {
        Logger2.logException(e);
      }
    }

    return null;
  }
}
