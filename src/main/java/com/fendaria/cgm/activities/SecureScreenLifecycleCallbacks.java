/*
 * Applies one choice, fixed at construction, to every activity the app creates. When it is true,
 * each new window gets FLAG_SECURE; otherwise windows are left as they are. The other callbacks do
 * nothing.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * When secure, marks each created activity's window FLAG_SECURE, so its content stays out of
 * screenshots and the recent-apps preview.
 */
public class SecureScreenLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final boolean m_secure;

    public SecureScreenLifecycleCallbacks(boolean secure) {
        m_secure = secure;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set in onActivityCreated so the flag is on the window before the activity is first
        // shown. The flag and the mask are the same bit, so no other flag changes.
        if (m_secure) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
