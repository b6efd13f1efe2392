// Stand-in for the crash-reporting library's certificate pinning data source.
package io.fabric.sdk.android.services.network;

import java.io.InputStream;

public interface PinningInfoProvider {
    InputStream getKeyStoreStream();

    String getKeyStorePassword();

    String[] getPins();

    long getPinCreationTimeInMillis();
}
