/*
 * Callback with one method that receives an Android Message to handle.
 */
package com.elderix.sdk.cache;

import android.os.Message;

public interface MessageCallback {
  void handleMessage(Message message);
}
