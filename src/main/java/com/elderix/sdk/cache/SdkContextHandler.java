/*
 * Dispatches each message on its looper to the MessageCallback registered in sdkContext.handlers
 * under msg.what, and skips types with no entry.
 */
package com.elderix.sdk.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elderix.sdk.util.ErrorReporter;

final class SdkContextHandler
  extends Handler
{
  final SdkContext sdkContext;
  
  SdkContextHandler(SdkContext sdkContext, Looper looper)
  {
    super(looper);
    
    this.sdkContext = sdkContext;
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    try
    {
      MessageCallback handler = this.sdkContext.handlers.get(msg.what);
      if (handler != null) {
        handler.handleMessage(msg);
      }
    }
    catch (Throwable t)
    {
      // Catching every throwable keeps a failing callback from escaping handleMessage and ending
      // the looper's thread.
      ErrorReporter.report(this.sdkContext.persistentStore, t);
    }
  }
}
