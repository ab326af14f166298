/*
 * Turns a throwable into an SDK_ERROR event in the persistent store. The event holds the
 * throwable's text, the location that called report, and the stack frames up to the first frame
 * inside the SDK package. An Error also adds an SDK_SHUT_DOWN event. Any failure while reporting
 * is caught and logged, so report itself never throws.
 */
package com.elderix.sdk.util;

import android.os.Bundle;

import com.elderix.sdk.cache.EventType;
import com.elderix.sdk.cache.PersistentStore;
import com.elderix.sdk.config.ServerConfig;

import java.util.ArrayList;

public class ErrorReporter
{
  public static void report(PersistentStore store, Throwable throwable)
  {
    try
    {
      if (ServerConfig.debugEnabled)
        Logger2.logException(throwable);
      boolean isError = throwable instanceof Error;
      // Derived from this class's canonical name, e.g. "com.elderix.sdk.util.ErrorReporter" gives
      // "com.elderix".
      String packagePrefix = "com.elderix";
      String canonicalName = ErrorReporter.class.getCanonicalName();
      // With no canonical name, or a one-part name, the default prefix stands.
      if (canonicalName != null)
      {
        String[] nameParts = canonicalName.split("\\.");
        if ((nameParts != null) && (nameParts.length > 1))
          packagePrefix = nameParts[0] + "." + nameParts[1];
      }
      StackTraceElement[] currentTrace = Thread.currentThread().getStackTrace();
      int traceLength = currentTrace.length;
      StackTraceElement caller;
      // Index 3 is taken as the frame that called report; with fewer than 3 frames the last frame
      // is used instead.
      if (traceLength < 3)
        caller = currentTrace[(traceLength - 1)];
      else
        caller = currentTrace[3];
      String callerLocation = caller.getClassName() + ":" + caller.getMethodName() + ":" + caller.getLineNumber();
      StringBuilder messageBuilder = new StringBuilder().append(callerLocation).append(";");
      StackTraceElement[] errorTrace = throwable.getStackTrace();
      // For frames java.lang.A, android.os.B, com.elderix.sdk.C, com.elderix.sdk.D the list holds
      // the first three; with no SDK frame it holds them all.
      ArrayList<String> stackLines = new ArrayList<String>();
      // Collect frames up to and including the first one inside the SDK's own package
      for (int index = 0; index < errorTrace.length; index++)
      {
        StackTraceElement frame = errorTrace[index];
        String frameText = frame.toString();
        stackLines.add(frameText);
        if (frameText.startsWith(packagePrefix))
          break;
      }
      // With a null store nothing is recorded and the method returns quietly.
      if (store != null)
      {
        Bundle errorEvent = new Bundle();
        // The type is stored as the enum ordinal, so reordering EventType changes what stored
        // events mean.
        errorEvent.putInt("type", EventType.SDK_ERROR.ordinal());
        errorEvent.putString("error_reason", throwable.toString());
        errorEvent.putString("error_message", messageBuilder.toString());
        errorEvent.putStringArrayList("error_stack", stackLines);
        store.addEvent(errorEvent);
        // Only Error subclasses, not Exceptions, add the shut-down event after the error event.
        if (isError)
        {
          Bundle shutDownEvent = new Bundle();
          shutDownEvent.putInt("type", EventType.SDK_SHUT_DOWN.ordinal());
          store.addEvent(shutDownEvent);
        }
      }
    }
    catch (Throwable reportFailure)
    {
      Logger2.logException(reportFailure);
    }
  }
}
