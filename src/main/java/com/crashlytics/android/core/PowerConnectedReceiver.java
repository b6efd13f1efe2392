/*
 * Broadcast receiver that sets its monitor's powerConnected flag to true on any intent it
 * receives, without inspecting the intent; the monitor registers it for the power-connected
 * action.
 */
package com.crashlytics.android.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PowerConnectedReceiver extends BroadcastReceiver {
	private PowerStateMonitor monitor;

	PowerConnectedReceiver(PowerStateMonitor monitor) {
		this.monitor = monitor;
	}

	public final void onReceive(Context context, Intent intent) {
		this.monitor.powerConnected = true;
	}
}
