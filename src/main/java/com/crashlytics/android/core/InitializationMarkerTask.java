/*
 * Callable that creates the core's initialization marker, logs it and returns null. The log line
 * is written even when createMarker returned false because the file existed or creation failed.
 */
package com.crashlytics.android.core;

import io.fabric.sdk.android.Fabric;

import java.util.concurrent.Callable;

final class InitializationMarkerTask implements Callable {
	private CrashlyticsCore core;
	
	InitializationMarkerTask(CrashlyticsCore core) {
		this.core = core;
	}

	@Override
	public final Object call() {
		core.initializationMarker.createMarker();
		Fabric.getLogger().d("CrashlyticsCore", "Initialization marker file created.");
		return null;
	}
}
