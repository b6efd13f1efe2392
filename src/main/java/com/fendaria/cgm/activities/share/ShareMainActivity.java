package com.fendaria.cgm.activities.share;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.fendaria.cgm.activities.TheApplicationContext;

/**
 * The share screen. The trend screen and its circle only ask it whether the phone may doze the
 * app, which would hold back sharing: true on Android 6 and later while the app is not exempt
 * from battery optimizations (the exemption the share tutorial asks for).
 */
public class ShareMainActivity extends Activity
{
    public static boolean isDozeEnabled()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return false;
        }
        Context context = TheApplicationContext.getApplicationContext();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return !powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }
}
