package com.fendaria.cgm;

import android.os.Build;

import com.fendaria.cgm.activities.AppVersion;
import com.fendaria.cgm.activities.MMOLUtil;
import com.fendaria.cgm.region1.mmol.R;

/**
 * Sends the app's and the device's runtime info (app name, software number, app version, device
 * maker and model, OS name and version) to the share server. Run on its own thread at start.
 */
class RuntimeInfoUpdater implements Runnable
{
    private final CgmApplication m_application;

    RuntimeInfoUpdater(CgmApplication application)
    {
        m_application = application;
    }

    @Override
    public void run()
    {
        // The argument order must match updateRuntimeInfo. The app and OS names come from string
        // resources, and the maker, model and release come from Build.
        m_application.m_components.getShareService().updateRuntimeInfo(
                m_application.getString(R.string.app_name),
                MMOLUtil.getSWNumber(),
                AppVersion.getShortVersion(),
                Build.MANUFACTURER,
                Build.MODEL,
                m_application.getString(R.string.device_os_name),
                Build.VERSION.RELEASE);
    }
}
