/*
 * Declares the binder calls that register and unregister a DataObserver, either by one name, by a
 * name plus an extra string, by observer alone, or by name and observer.
 */
package com.samsung.android.sdk.healthdata;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface DataWatcher
  extends IInterface
{
  public abstract void registerDataObserver(String name, DataObserver observer)
    throws RemoteException;
  
  public abstract void registerDataObserver2(String name, String extra, DataObserver observer)
    throws RemoteException;
  
  public abstract void unregisterDataObserver(DataObserver observer)
    throws RemoteException;
  
  public abstract void unregisterDataObserver2(String name, DataObserver observer)
    throws RemoteException;
}
