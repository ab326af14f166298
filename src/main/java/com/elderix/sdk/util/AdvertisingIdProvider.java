/*
 * Reads the device advertising ID and limit-ad-tracking flag through reflection on the Google Play
 * Services client library, so the class still loads when that library is absent. If the library
 * reports itself unavailable, it binds directly to the Play Services identifier service and reads
 * the values through IdServiceClient. fetchAdvertisingInfo is the entry point and must run off the
 * main thread, because the service path blocks until BindingConnection delivers the binder.
 * Reflection failures in the getters become null or false, and a missing client class gives a null
 * result. Other failures reach the caller as unchecked throws.
 */
package com.elderix.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;
import java.lang.reflect.Method;

public final class AdvertisingIdProvider
{
  public static AdvertisingIdInfo fetchAdvertisingInfo(Context context)
  {
    if (ThreadUtils.isMainThread())
      throw new IllegalStateException("Cannot be called from the main thread");
    if (context == null)
      throw new IllegalStateException("The context can not null");
    try
    {
      if (isPlayServicesAvailable(context))
      {
        // Static call AdvertisingIdClient.getAdvertisingIdInfo(context); anything that method
        // throws arrives wrapped in InvocationTargetException and is rethrown below.
        Object info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient").getMethod("getAdvertisingIdInfo", new Class[] { Context.class }).invoke(null, new Object[] { context });
        String advertisingId;
        boolean limitAdTracking;
        if (info != null)
        {
          advertisingId = extractId(info);
          limitAdTracking = extractLimitAdTracking(info);
        }
        else
        {
          advertisingId = null;
          limitAdTracking = false;
        }
        // A null info object gives a null result rather than an info holding a null ID.
        if (info != null)
          return new AdvertisingIdInfo(advertisingId, limitAdTracking);
        return null;
      }
      Logger2.logMessage("The App can not use Goole Play Services library");
      // Also reached when GooglePlayServicesUtil itself cannot be loaded, since the availability
      // check then returns false.
      return getInfoFromService(context);
    }
    catch (ClassNotFoundException classNotFoundException)
    {
      Logger2.logMessage("Can not found Goole Play Services class : com.google.android.gms.ads.identifier.AdvertisingIdClient");
      return null;
    }
    catch (Exception exception)
    {
      // Checked exceptions, such as NameNotFoundException from the service path, escape here
      // without being declared.
      throw rethrowUnchecked(exception);
    }
  }

  private static AdvertisingIdInfo getInfoFromService(Context context) throws Exception
  {
    // Throws NameNotFoundException when the store package is not installed, which ends the method
    // before any binding.
    context.getPackageManager().getPackageInfo("com.android.vending", 0);
    BindingConnection connection = new BindingConnection((byte) 0);
    Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
    intent.setPackage("com.google.android.gms");
    // Flag 1 is Context.BIND_AUTO_CREATE.
    if (!context.bindService(intent, connection, 1))
      throw new IOException("Google Play connection failed");
    try
    {
      // The connection was just created, so this only guards against taking from the same
      // connection twice.
      if (connection.consumed)
        throw new IllegalStateException();
      connection.consumed = true;
      // Blocks with no timeout until onServiceConnected queues the binder; that callback is
      // delivered on the main thread, hence the main-thread check in fetchAdvertisingInfo.
      IBinder binder = connection.binderQueue.take();
      IdServiceClient client = new IdServiceClient(binder);
      String advertisingId = client.getId();
      boolean limitAdTracking = client.isLimitAdTrackingEnabled();
      return new AdvertisingIdInfo(advertisingId, limitAdTracking);
    }
    finally
    {
      // Runs whether or not reading the ID succeeded, but only after a successful bind.
      context.unbindService(connection);
    }
  }

  public static boolean isPlayServicesAvailable(Context context)
  {
    try
    {
      Class<?> utilClass = Class.forName("com.google.android.gms.common.GooglePlayServicesUtil");
      Class<?>[] parameterTypes = new Class<?>[1];
      parameterTypes[0] = Context.class;
      Method availabilityMethod = utilClass.getMethod("isGooglePlayServicesAvailable", parameterTypes);
      Object[] arguments = new Object[1];
      arguments[0] = context;
      Object result = availabilityMethod.invoke(null, arguments);
      // 0 is ConnectionResult.SUCCESS; any other status, a null result or any reflection failure
      // counts as unavailable.
      return (result != null) && (((Integer) result).intValue() == 0);
    }
    catch (Exception exception)
    {
    }
    return false;
  }

  private static String extractId(Object info)
  {
    try
    {
      Class<?> infoClass = info.getClass();
      Class<?>[] parameterTypes = new Class<?>[0];
      Method idMethod = infoClass.getMethod("getId", parameterTypes);
      Object[] arguments = new Object[0];
      // Null when the info object has no getId method or the call fails.
      return (String) idMethod.invoke(info, arguments);
    }
    catch (Exception exception)
    {
    }
    return null;
  }

  private static boolean extractLimitAdTracking(Object info)
  {
    try
    {
      Class<?> infoClass = info.getClass();
      Class<?>[] parameterTypes = new Class<?>[0];
      Method limitMethod = infoClass.getMethod("isLimitAdTrackingEnabled", parameterTypes);
      Object[] arguments = new Object[0];
      // A null or failed result reads as tracking not limited.
      Boolean limited = (Boolean) limitMethod.invoke(info, arguments);
      if (limited != null)
        return limited.booleanValue();
      return false;
    }
    catch (Exception exception)
    {
    }
    return false;
  }

  // Propagates a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T
  {
    // T is inferred as RuntimeException at the call site and the cast is erased, so the original
    // throwable is thrown as is; the return type only lets callers write throw.
    throw (T) throwable;
  }
}
