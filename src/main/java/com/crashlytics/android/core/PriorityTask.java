/*
 * PriorityCallable that runs the core's background work on the executor and declares the immediate
 * priority level for scheduling.
 */
package com.crashlytics.android.core;

import io.fabric.sdk.android.services.concurrency.Priority;
import io.fabric.sdk.android.services.concurrency.PriorityCallable;

final class PriorityTask extends PriorityCallable {
	private CrashlyticsCore core;
	
	PriorityTask(CrashlyticsCore core) {
		this.core = core;
	}
	
	@Override
	public final int getPriority$16699175() {
		return Priority.IMMEDIATE$4601d4ec;
	}
	
	@Override
	public final Object call() {
		return core.doInBackground();
	}
}
