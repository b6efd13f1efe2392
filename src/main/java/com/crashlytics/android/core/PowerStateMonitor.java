/*
 * Tracks whether the device is on external power. The constructor seeds the flag from the sticky
 * battery broadcast, then registers two receivers that set it on connect and clear it on
 * disconnect events. isPowerConnected reads the flag, and unregister detaches both receivers at
 * most once.
 */
package com.crashlytics.android.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.concurrent.atomic.AtomicBoolean;

final class PowerStateMonitor {
	private static final IntentFilter batteryChangedFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
	private static final IntentFilter powerConnectedFilter = new IntentFilter("android.intent.action.ACTION_POWER_CONNECTED");
	private static final IntentFilter powerDisconnectedFilter = new IntentFilter("android.intent.action.ACTION_POWER_DISCONNECTED");
	private final BroadcastReceiver connectedReceiver;
	private final Context context;
	private final BroadcastReceiver disconnectedReceiver;
	private final AtomicBoolean registered;
	/**
	 * Package-private so the two receivers can write it directly.
	 */
	boolean powerConnected;

    public PowerStateMonitor(Context context) {
        this.context = context;
        // A null receiver registers nothing and returns the current sticky battery intent; when
        // none is available the status stays -1 and power counts as disconnected.
        Intent intent = context.registerReceiver(null, batteryChangedFilter);
        int status = -1;
        if (intent != null) {
            status = intent.getIntExtra("status", -1);
        }
        // Status 2 is charging and 5 is full, both meaning a power source is attached; for example
        // status 3, discharging, leaves the flag false.
        this.powerConnected = status == 2 || status == 5;
        this.connectedReceiver = new PowerConnectedReceiver(this);
        this.disconnectedReceiver = new PowerDisconnectedReceiver(this);
        context.registerReceiver(this.connectedReceiver, powerConnectedFilter);
        context.registerReceiver(this.disconnectedReceiver, powerDisconnectedFilter);
        // Set only after both receivers are registered, so unregister undoes exactly what the
        // constructor registered.
        this.registered = new AtomicBoolean(true);
    }

	public final boolean isPowerConnected() {
		return this.powerConnected;
	}

	public final void unregister() {
		// getAndSet turns a second or concurrent call into a no-op, since Android throws
		// IllegalArgumentException when unregistering a receiver that is no longer registered.
		if (this.registered.getAndSet(false)) {
			this.context.unregisterReceiver(this.connectedReceiver);
			this.context.unregisterReceiver(this.disconnectedReceiver);
		}
	}
}
