/*
 * Maps activity classes to fixed display names, and falls back to the class's simple name for any
 * class not listed. The map is built on first use and not changed afterwards.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.util.ArrayMap;

import java.util.Map;

public class ActivityDisplayNames {

    static Map<Class,String> m_classToDisplayNameMap;

    public static String getDisplayName(Activity activity)
    {
        if (m_classToDisplayNameMap == null)
        {
            initialize();
        }

        String returnString = activity.getClass().getSimpleName();
        // Lookup is by exact class, so a subclass of a listed activity gets its own simple name,
        // not the listed one.
        if (m_classToDisplayNameMap.containsKey(activity.getClass())) {
            returnString = m_classToDisplayNameMap.get(activity.getClass());
        }

        return returnString;
    }

    private static void initialize()
    {
        m_classToDisplayNameMap = new ArrayMap<>();

        m_classToDisplayNameMap.put(TrendActivity.class, "TrendScreen");
        m_classToDisplayNameMap.put(AccountEditActivity.class, "AccountEdit");
        m_classToDisplayNameMap.put(ChangePasswordActivity.class, "ChangePassword");
    }


}
