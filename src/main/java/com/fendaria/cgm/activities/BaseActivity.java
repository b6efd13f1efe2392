package com.fendaria.cgm.activities;

import android.app.Activity;

import com.fendaria.cgm.eventlog.DisplayNameProvider;
import com.fendaria.cgm.tech_support_logger.TechSupportLogger;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeSpan;

/**
 * Logs screen show and hide with the time spent visible, under the name the screen gives for the
 * logger; BaseFragment does the same for fragments.
 */
public abstract class BaseActivity extends Activity implements DisplayNameProvider
{
    /**
     * Set on every resume and read on the next pause.
     */
    SystemTime m_activityResumeTime;

    @Override
    public abstract String getDisplayNameForLogger();

    @Override
    protected void onPause()
    {
        super.onPause();
        // Android always calls onResume before onPause, so the resume time is set here. The span
        // covers only the latest visible stretch.
        TimeSpan elapsedTime = SystemTime.getCurrentSystemTime().subtract(m_activityResumeTime);
        TechSupportLogger.logScreenDisappearing(getDisplayNameForLogger(), getDisplayNameForLogger(), elapsedTime);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // This is reset on each resume, so time from earlier visits is never counted again.
        m_activityResumeTime = SystemTime.getCurrentSystemTime();
        TechSupportLogger.logScreenAppearing(getDisplayNameForLogger(), getDisplayNameForLogger());
    }
}
