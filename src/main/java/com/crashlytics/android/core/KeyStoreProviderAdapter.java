/*
 * Exposes the key store parts of a KeyStoreProvider as a PinningInfoProvider by forwarding
 * password, stream and pins unchanged.
 */
package com.crashlytics.android.core;

import io.fabric.sdk.android.services.network.PinningInfoProvider;

import java.io.InputStream;

final class KeyStoreProviderAdapter implements PinningInfoProvider {
	/**
	 * Raw type, so the generic parameter is unused; only the three pinning methods are called.
	 */
	private final KeyStoreProvider provider;

	public KeyStoreProviderAdapter(KeyStoreProvider provider) {
		this.provider = provider;
	}

	@Override
	public final String getKeyStorePassword() {
		return provider.getKeyStorePassword();
	}

	@Override
	public final InputStream getKeyStoreStream() {
		return provider.getKeyStoreStream();
	}

	@Override
	public final long getPinCreationTimeInMillis() {
		// The provider offers no creation time, so a fixed -1 is returned.
		return -1;
	}

	@Override
	public final String[] getPins() {
		return provider.getPins();
	}
}
