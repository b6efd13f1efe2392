/*
 * Receives binder transactions for the data-watcher interface and sends each numbered code to one
 * of the abstract register or unregister methods a subclass implements. Each passed binder becomes
 * a DataObserver through DataObserverStub.asInterface. On the calling side, asInterface returns
 * the same-process object when the binder holds a local DataWatcher, and otherwise wraps the
 * binder in DataWatcherProxy. The descriptor string attached in the constructor, queried in
 * asInterface and enforced in every transaction must stay identical for these lookups and checks
 * to match.
 */
package com.samsung.android.sdk.healthdata;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DataWatcherStub
  extends Binder
  implements DataWatcher
{
  public DataWatcherStub()
  {
    attachInterface(this, "com.samsung.android.sdk.healthdata.IDataWatcher");
  }
  
  public static DataWatcher asInterface(IBinder binder)
  {
    // A null binder maps to null instead of a proxy.
    if (binder == null) {
      return null;
    }
    IInterface localInterface = binder.queryLocalInterface("com.samsung.android.sdk.healthdata.IDataWatcher");
    if ((localInterface != null) && ((localInterface instanceof DataWatcher))) {
      return (DataWatcher)localInterface;
    }
    return new DataWatcherProxy(binder);
  }
  
  public IBinder asBinder()
  {
    return this;
  }
  
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default: 
      // Codes not listed here fall through to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    // interface descriptor query
    case 1598968902: 
      reply.writeString("com.samsung.android.sdk.healthdata.IDataWatcher");
      return true;
    case 1: 
      // The caller's descriptor token is checked before any argument is read, and the arguments
      // are then read in the order the caller wrote them.
      data.enforceInterface("com.samsung.android.sdk.healthdata.IDataWatcher");
      registerDataObserver(data.readString(), DataObserverStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 2: 
      data.enforceInterface("com.samsung.android.sdk.healthdata.IDataWatcher");
      unregisterDataObserver(DataObserverStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 3: 
      data.enforceInterface("com.samsung.android.sdk.healthdata.IDataWatcher");
      // The name is read first, then the extra string, then the observer binder.
      registerDataObserver2(data.readString(), data.readString(), DataObserverStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    case 4: 
      data.enforceInterface("com.samsung.android.sdk.healthdata.IDataWatcher");
      unregisterDataObserver2(data.readString(), DataObserverStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    }
  }
}
