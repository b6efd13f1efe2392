/*
 * Holds the application context in a static field so classes without their own Context can reach
 * it; initialize must run first, as the getter returns null before that.
 */
package com.fendaria.cgm.activities;

import android.content.Context;

public class TheApplicationContext {

    private static Context m_applicationContext;

    public static Context getApplicationContext() {
        return m_applicationContext;
    }

    public static void initialize(Context applicationContext) {
        m_applicationContext = applicationContext.getApplicationContext();
    }
}
