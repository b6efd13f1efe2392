/*
 * Provides an app-wide settings-updated signal: addReceiver registers a receiver for the action on
 * the application context, and onSettingsUpdated broadcasts that action through a PendingIntent so
 * registered receivers are notified. TheApplicationContext must be initialized before either
 * method runs.
 */
package com.fendaria.cgm.activities;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

public class SettingsUpdatedEventHandler {

    private static final String ACTION_SETTINGS_CHANGED = "CGM_SETTINGS_UPDATED";

    public static void addReceiver(BroadcastReceiver broadcastReceiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SETTINGS_CHANGED);
        TheApplicationContext.getApplicationContext().registerReceiver(broadcastReceiver, intentFilter);
    }

    public static void onSettingsUpdated() {

        Intent intent = new Intent(ACTION_SETTINGS_CHANGED);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(TheApplicationContext.getApplicationContext(), 0, intent, 0);
        try
        {
            pendingIntent.send();
        }
        catch (PendingIntent.CanceledException ignored) {
        }
    }
}
