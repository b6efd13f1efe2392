/*
 * Turns a GlucoseSnapshot into JSON with Gson and broadcasts it as the "data" string extra of an
 * Intent with action com.fendaria.cgm.DATA; sendDataToWearable serializes and logs the snapshot,
 * then passes the string to sendStringToWearable, which sends from a new thread.
 */
package com.fendaria.cgm.activities.wear;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fendaria.cgm.presentation.settings.GlucoseSnapshot;
import com.google.gson.Gson;

public class WearableUtilities
{
    private final Context context;
    public WearableUtilities(Context context, WearableDataUpdateListener listener)
    {
        this.context = context;
    }

    /**
     * data is final so the anonymous Runnable can capture it; each call starts its own thread, so
     * back-to-back calls may broadcast in any order.
     */
    private void sendStringToWearable(final String data)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Intent intent = new Intent("com.fendaria.cgm.DATA");
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                Log.d("DataBroadcastBundle", bundle.toString());
                intent.putExtras(bundle);
                context.sendBroadcast(intent);
            }
        }).start();
    }

    public void sendDataToWearable(GlucoseSnapshot snapshot)
    {
        Gson gson = new Gson();
        final String jsonData = gson.toJson(snapshot);
        Log.d("DataBroadcast", jsonData);
        sendStringToWearable(jsonData);
    }
}
