/*
 * Receives the exact heartbeat alarm scheduled by CgmService and rebroadcasts it inside the
 * process under the heartbeat action.
 */
package com.fendaria.cgm.component_provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class HeartbeatAlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context f_context, final Intent f_intent)
    {
        Intent f_receiverIntent = new Intent(f_context, HeartbeatReceiver.class);

        // The action must equal the one in the IntentFilter that CgmService.onCreate registers, or
        // the local broadcast reaches no receiver.
        f_receiverIntent.setAction("com.fendaria.cgm.action.Heartbeat");
        LocalBroadcastManager f_manager = LocalBroadcastManager.getInstance(f_context);
        f_manager.sendBroadcast(f_receiverIntent);
    }
}
