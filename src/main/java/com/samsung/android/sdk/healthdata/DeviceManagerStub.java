/*
 * Server side of the device-registry binder interface: onTransact unpacks each numbered call, runs
 * the matching abstract DeviceManager method a subclass provides, and writes an exception header
 * and then the result into the reply. A single HealthDevice result is sent as an int presence
 * flag, 1 or 0, followed by the device's own parcel form only when the flag is 1. The device
 * passed in for registration is read the same way. asInterface gives callers the in-process object
 * when one exists and otherwise a DeviceManagerProxy around the binder.
 */
package com.samsung.android.sdk.healthdata;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class DeviceManagerStub
  extends Binder
  implements DeviceManager
{
  public DeviceManagerStub()
  {
    attachInterface(this, "com.samsung.android.sdk.healthdata.IDeviceManager");
  }
  
  public static DeviceManager asInterface(IBinder binder)
  {
    // A null binder maps to null instead of a proxy.
    if (binder == null) {
      return null;
    }
    IInterface localInterface = binder.queryLocalInterface("com.samsung.android.sdk.healthdata.IDeviceManager");
    // queryLocalInterface yields an object only for a binder created in this process under the
    // same descriptor, so a remote binder gets wrapped in a proxy.
    if ((localInterface != null) && ((localInterface instanceof DeviceManager))) {
      return (DeviceManager)localInterface;
    }
    return new DeviceManagerProxy(binder);
  }
  
  public IBinder asBinder()
  {
    return this;
  }
  
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    // Always zero; it is used below as the false value of the rename result.
    int i = 0;
    switch (code)
    {
    default: 
      return super.onTransact(code, data, reply, flags);
    // interface descriptor query
    case 1598968902: 
      reply.writeString("com.samsung.android.sdk.healthdata.IDeviceManager");
      return true;
    case 1: 
      // The caller's descriptor token is checked before any argument is read, and a mismatch
      // throws.
      data.enforceInterface("com.samsung.android.sdk.healthdata.IDeviceManager");
      HealthDevice localDevice = getLocalDevice();
      // The exception header must come before the payload because the caller reads it first.
      reply.writeNoException();
      if (localDevice != null)
      {
        // Flag 1 tells the reader that a device follows, while flag 0 alone stands for null.
        reply.writeInt(1);
        // Passing 1 as the flags argument marks the parcel as a return value, which is
        // Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
        localDevice.writeToParcel(reply, 1);
        return true;
      }
      reply.writeInt(0);
      return true;
    case 2: 
      data.enforceInterface("com.samsung.android.sdk.healthdata.IDeviceManager");
      List devices = getAllRegisteredDevices();
      reply.writeNoException();
      reply.writeTypedList(devices);
      return true;
    case 3: 
      data.enforceInterface("com.samsung.android.sdk.healthdata.IDeviceManager");
      HealthDevice registeredDevice = getRegisteredDevice(data.readString());
      reply.writeNoException();
      if (registeredDevice != null)
      {
        reply.writeInt(1);
        registeredDevice.writeToParcel(reply, 1);
        return true;
      }
      reply.writeInt(0);
      return true;
    case 4: 
      data.enforceInterface("com.samsung.android.sdk.healthdata.IDeviceManager");
      HealthDevice registeredDeviceByUuid = getRegisteredDeviceByUuid(data.readString());
      reply.writeNoException();
      if (registeredDeviceByUuid != null)
      {
        reply.writeInt(1);
        registeredDeviceByUuid.writeToParcel(reply, 1);
        return true;
      }
      reply.writeInt(0);
      return true;
    case 5: 
      data.enforceInterface("com.samsung.android.sdk.healthdata.IDeviceManager");
      HealthDevice device;
      // The reply encoding in reverse: a zero flag means the caller sent null, so registerDevice
      // can receive null.
      if (data.readInt() != 0) {
        device = HealthDevice.CREATOR.createFromParcel(data);
      } else {
        device = null;
      }
      String deviceId = registerDevice(device);
      reply.writeNoException();
      reply.writeString(deviceId);
      return true;
    case 6: 
      data.enforceInterface("com.samsung.android.sdk.healthdata.IDeviceManager");
      // The uuid is read first and the new name second, matching the interface's parameter order.
      boolean changed = changeDeviceName(data.readString(), data.readString());
      reply.writeNoException();
      // The boolean travels as an int: true becomes 1, and false becomes the zero held in i.
      reply.writeInt(changed ? 1 : i);
      return true;
    case 7: 
      data.enforceInterface("com.samsung.android.sdk.healthdata.IDeviceManager");
      HealthDevice deviceByUuid = getDeviceByUuid(data.readString());
      reply.writeNoException();
      if (deviceByUuid != null)
      {
        reply.writeInt(1);
        deviceByUuid.writeToParcel(reply, 1);
        return true;
      }
      reply.writeInt(0);
      return true;
    case 8: 
      data.enforceInterface("com.samsung.android.sdk.healthdata.IDeviceManager");
      // The query string is read before the mode int, and both sides must keep this order for the
      // call to decode correctly.
      List<String> uuids = getDeviceUuidsBy(data.readString(), data.readInt());
      reply.writeNoException();
      reply.writeStringList(uuids);
      return true;
    }
  }
}
