/*
 * Gives other components SDK-wide values: the executor and Android Context, placement lookups,
 * limits and weights, clock readings, app and device identifiers, and screen metrics. It also
 * supplies tags, connectivity, country, tracking preference, raw and parsed configuration,
 * location, ad units and pending flags. Only signatures are defined here, so thread safety and
 * whether returned collections are live depend on the implementation.
 */
package com.elderix.sdk.context;

import android.content.Context;

import com.elderix.sdk.config.SdkConfig;
import com.elderix.sdk.handler.MacroValues;
import com.elderix.sdk.model.Budget;
import com.elderix.sdk.model.PlacementGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public interface SdkEnvironment {
  ExecutorService getExecutor();
  PlacementGroup getPlacement(String placementId);
  PlacementGroup getPlacementConfig(String placementId);
  Context getContext();
  Object getCacheHolder();
  int getPlacementLimit(String placementId);
  boolean isDebug();
  int getPlacementWeight(String placementId);
  long getStartTime();
  long getNow();
  long getLastShown(String placementId);
  String getAppKey();
  String getAppId();
  String getDeviceId();
  int getScreenWidth();
  int getScreenHeight();
  int getDensity();
  int getOrientation();
  List<String> getTagList();
  boolean isOnline();
  String getCountryCode();
  boolean isLimitTracking();
  JSONObject getRawConfig();
  MacroValues getConfigFetcher();
  String getUserAgent();
  Map<String, String> getExtraParams();
  boolean isTestMode();
  List<String> getBlockedTags();
  HashSet<String> getActiveIds();
  double getLatitude();
  double getLongitude();
  ArrayList<Budget> getAdUnits();
  SdkConfig getBreakSettings();
  ConcurrentHashMap<String, Boolean> getPendingFlags();
}
