/*
 * Broadcast receiver with an empty onReceive: every intent it gets is dropped without side
 * effects.
 */
package com.fendaria.cgm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver that intentionally does nothing.
 */
public class UpdateReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
	}
}
