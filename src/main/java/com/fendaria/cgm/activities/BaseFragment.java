/*
 * Base for screens that log to tech support when they appear and disappear, together with how long
 * each stayed visible.
 */
package com.fendaria.cgm.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fendaria.cgm.tech_support_logger.TechSupportLogger;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeSpan;

public class BaseFragment extends Fragment {

    SystemTime m_fragmentResumeTime;
    String m_screenName;

    /**
     * Needs an arguments bundle; when it has no SCREEN_NAME entry, the screen is logged as
     * NAME_NOT_SET.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_screenName = getArguments().getString("SCREEN_NAME", "NAME_NOT_SET");
    }

    /**
     * The elapsed time is measured from the most recent onResume, which sets m_fragmentResumeTime.
     */
    @Override
    public void onPause() {
        super.onPause();
        TimeSpan elapsedTime = SystemTime.getCurrentSystemTime().subtract(m_fragmentResumeTime);
        TechSupportLogger.logScreenDisappearing(m_screenName, m_screenName, elapsedTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        m_fragmentResumeTime = SystemTime.getCurrentSystemTime();
        TechSupportLogger.logScreenAppearing(m_screenName, m_screenName);
    }
}
