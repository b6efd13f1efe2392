/*
 * Keeps a count of the app's activities that are between onStart and onStop. Android starts the
 * next activity before it stops the previous one, so moving between screens never lets the count
 * fall to zero. Only the step from zero to one, a return from the background, notifies the three
 * components.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fendaria.cgm.alerts3.AlertManager;
import com.fendaria.cgm.bulkdata.BulkDataService;
import com.fendaria.cgm.share.ShareService;

/**
 * Counts the started activities; when the first one starts, the app has come to the foreground
 * and the share, bulk-data and system-health components are told so.
 */
public class ForegroundLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final ShareService m_shareService;
    private final BulkDataService m_bulkDataService;
    private final AlertManager m_systemHealthChecker;
    /**
     * Starts at zero, so the first activity the app starts counts as coming to the foreground.
     */
    private int m_startedActivities = 0;

    public ForegroundLifecycleCallbacks(ShareService shareService, BulkDataService bulkDataService,
                                        AlertManager systemHealthChecker) {
        m_shareService = shareService;
        m_bulkDataService = bulkDataService;
        m_systemHealthChecker = systemHealthChecker;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        m_startedActivities++;
        // Only the transition to one notifies; each later start while another activity is still
        // started just adds to the count.
        if (m_startedActivities == 1) {
            m_shareService.onApplicationCameToForeground();
            m_bulkDataService.onAppEnteredForeground();
            m_systemHealthChecker.onAppEnteredForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        m_startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
