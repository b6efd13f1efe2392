/*
 * Sets the shutting-down flag in the shared key values to true for any broadcast it receives,
 * without checking the action; it needs the presentation extension set by CgmApplication.
 */
package com.fendaria.cgm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fendaria.cgm.activities.ActivitiesConnections;

public class ShutdownReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		
		ActivitiesConnections acts = ActivitiesConnections.instance();

        boolean x = true;
        acts.getCgmPresentationExtension().getKeyValues().setShuttingDownBoolean(x);
	}
	

}
