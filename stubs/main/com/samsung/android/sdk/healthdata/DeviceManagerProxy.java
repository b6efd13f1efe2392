// Stand-in for the health platform's client side of DeviceManager: each call is written into a
// transaction in the order DeviceManagerStub reads it, and its reply read back the same way.
package com.samsung.android.sdk.healthdata;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

final class DeviceManagerProxy implements DeviceManager {
    private static final String DESCRIPTOR = "com.samsung.android.sdk.healthdata.IDeviceManager";
    private final IBinder remote;

    DeviceManagerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException | RemoteException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    private static Parcel request(String... strings) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        for (String s : strings) {
            data.writeString(s);
        }
        return data;
    }

    private HealthDevice device(int code, String... strings) throws RemoteException {
        Parcel reply = transact(code, request(strings));
        try {
            return reply.readInt() != 0 ? HealthDevice.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public HealthDevice getLocalDevice() throws RemoteException {
        return device(1);
    }

    @Override
    public List<HealthDevice> getAllRegisteredDevices() throws RemoteException {
        Parcel reply = transact(2, request());
        try {
            return reply.createTypedArrayList(HealthDevice.CREATOR);
        } finally {
            reply.recycle();
        }
    }

    @Override
    public HealthDevice getRegisteredDevice(String id) throws RemoteException {
        return device(3, id);
    }

    @Override
    public HealthDevice getRegisteredDeviceByUuid(String uuid) throws RemoteException {
        return device(4, uuid);
    }

    @Override
    public String registerDevice(HealthDevice device) throws RemoteException {
        Parcel data = request();
        if (device != null) {
            data.writeInt(1);
            device.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
        Parcel reply = transact(5, data);
        try {
            return reply.readString();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean changeDeviceName(String uuid, String name) throws RemoteException {
        Parcel reply = transact(6, request(uuid, name));
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public HealthDevice getDeviceByUuid(String uuid) throws RemoteException {
        return device(7, uuid);
    }

    @Override
    public List<String> getDeviceUuidsBy(String query, int mode) throws RemoteException {
        Parcel data = request(query);
        data.writeInt(mode);
        Parcel reply = transact(8, data);
        try {
            return reply.createStringArrayList();
        } finally {
            reply.recycle();
        }
    }
}
