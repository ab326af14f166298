/*
 * Hands the service binder from the bind callback to the thread waiting on binderQueue in
 * AdvertisingIdProvider.
 */
package com.elderix.sdk.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

final class BindingConnection
  implements ServiceConnection
{
  /**
   * Set by the caller before taking the binder, so each connection is read only once.
   */
  boolean consumed;
  final LinkedBlockingQueue<IBinder> binderQueue;

  private BindingConnection()
  {
    this.consumed = false;
    // Capacity one holds the single binder expected from one bind.
    this.binderQueue = new LinkedBlockingQueue<IBinder>(1);
  }

  /**
   * The byte argument is ignored; it only leads to the private constructor.
   */
  BindingConnection(byte unused)
  {
    this();
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    try
    {
      this.binderQueue.put(binder);
    }
    catch (InterruptedException interruptedException)
    {
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
  }
}
