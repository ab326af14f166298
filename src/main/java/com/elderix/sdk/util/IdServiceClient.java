/*
 * Wraps a binder to the advertising-id service and makes two blocking calls on it: one returns the
 * id string and the other the limit-tracking flag. Each call writes the interface descriptor first
 * and reads the reply's exception header before the result.
 */
package com.elderix.sdk.util;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls the bound advertising-id service of Play Services through its binder.
 */
final class IdServiceClient {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private final IBinder binder;

    IdServiceClient(IBinder binder) {
        this.binder = binder;
    }

    final String getId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // transact blocks until the service replies. readException then rethrows any exception
            // the service reported before the result is read.
            binder.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            // Both parcels come from the shared pool and go back to it here, even when transact
            // throws.
            reply.recycle();
            data.recycle();
        }
    }

    final boolean isLimitAdTrackingEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(1);
            binder.transact(2, data, reply, 0);
            reply.readException();
            // Any nonzero int in the reply reads as true.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
