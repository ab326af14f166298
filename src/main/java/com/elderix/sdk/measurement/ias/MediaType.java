/*
 * The three media kinds an ad can take: video, image or webview.
 */
package com.elderix.sdk.measurement.ias;

public enum MediaType {
  VIDEO,
  IMAGE,
  WEBVIEW;
}
