// Stand-in for the health platform's data observer binder interface (the project only passes
// observers on).
package com.samsung.android.sdk.healthdata;

import android.os.IInterface;

public interface DataObserver extends IInterface {
}
