/*
 * Contract for one measurement backend driven by VisibilityTracker, which fans playback positions,
 * focus and resume changes, volume, mute state and content metadata out to it. It also exposes
 * view attach and detach and lifecycle calls, and reports its name, visibility and readiness.
 */
package com.elderix.sdk.measurement.ias;

import android.view.View;

public interface Trackable {
  String getName();

  void onFocusGained(int position);

  void onFocusLost(int position);

  void onResumeAt(int position);

  void onComplete();

  void pause();

  void updateVolume(double volume);

  void updatePosition(int position);

  void onTimeChanged(int newTime);

  void onSeek(int newTime);

  void setMaxDuration(int duration);

  void setContentId(String contentId);

  void setMediaUrl(String mediaUrl);

  void setVolume(double volume);

  void setMuted(boolean enabled);

  boolean isVisible();

  boolean isReady();

  void attachView(View view);

  void detachView(View view);

  void onViewReadyTrack();

  void refresh();

  void finish();

  void release();
}
