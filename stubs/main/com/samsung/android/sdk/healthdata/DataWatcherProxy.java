// Stand-in for the health platform's client side of DataWatcher: each call is written into a
// transaction in the order DataWatcherStub reads it.
package com.samsung.android.sdk.healthdata;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class DataWatcherProxy implements DataWatcher {
    private static final String DESCRIPTOR = "com.samsung.android.sdk.healthdata.IDataWatcher";
    private final IBinder remote;

    DataWatcherProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void registerDataObserver(String name, DataObserver observer) throws RemoteException {
        call(1, name, null, observer, false);
    }

    @Override
    public void unregisterDataObserver(DataObserver observer) throws RemoteException {
        call(2, null, null, observer, false);
    }

    @Override
    public void registerDataObserver2(String name, String extra, DataObserver observer) throws RemoteException {
        call(3, name, extra, observer, true);
    }

    @Override
    public void unregisterDataObserver2(String name, DataObserver observer) throws RemoteException {
        call(4, name, null, observer, false);
    }

    private void call(int code, String name, String extra, DataObserver observer, boolean withExtra) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (code != 2) {
                data.writeString(name);
            }
            if (withExtra) {
                data.writeString(extra);
            }
            data.writeStrongBinder(observer != null ? observer.asBinder() : null);
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
