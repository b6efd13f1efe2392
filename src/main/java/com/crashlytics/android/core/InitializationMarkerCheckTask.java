/*
 * Callable that reports, as a Boolean, whether the core's initialization marker file is present;
 * it reads the marker without changing it.
 */
package com.crashlytics.android.core;

import java.util.concurrent.Callable;

final class InitializationMarkerCheckTask implements Callable {
	private CrashlyticsCore core;
	
	InitializationMarkerCheckTask(CrashlyticsCore core) {
		this.core = core;
	}

	@Override
	public final Object call() {
		return core.initializationMarker.markerExists();
	}
}
