/*
 * Declares the device-registry calls served over binder. They look up HealthDevice records by id,
 * by uuid or by a query and mode, fetch the local device, list registered devices, register a
 * device and get back a string, and rename a device by uuid.
 */
package com.samsung.android.sdk.healthdata;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public abstract interface DeviceManager
  extends IInterface
{
  public abstract boolean changeDeviceName(String uuid, String name)
    throws RemoteException;
  
  public abstract List<HealthDevice> getAllRegisteredDevices()
    throws RemoteException;
  
  public abstract HealthDevice getDeviceByUuid(String uuid)
    throws RemoteException;
  
  public abstract List<String> getDeviceUuidsBy(String query, int mode)
    throws RemoteException;
  
  public abstract HealthDevice getLocalDevice()
    throws RemoteException;
  
  public abstract HealthDevice getRegisteredDevice(String id)
    throws RemoteException;
  
  public abstract HealthDevice getRegisteredDeviceByUuid(String uuid)
    throws RemoteException;
  
  public abstract String registerDevice(HealthDevice device)
    throws RemoteException;
}
