// Stand-in for the health platform's data observer binder: local objects are used as they are,
// remote binders are wrapped.
package com.samsung.android.sdk.healthdata;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class DataObserverStub extends Binder implements DataObserver {
    static final String DESCRIPTOR = "com.samsung.android.sdk.healthdata.IDataObserver";

    public DataObserverStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static DataObserver asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof DataObserver) {
            return (DataObserver) local;
        }
        return new DataObserver() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
