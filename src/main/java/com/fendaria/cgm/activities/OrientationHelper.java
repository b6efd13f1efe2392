/*
 * Holds the device orientation for the whole process in static state and passes each change to the
 * registered listeners. startMonitoring creates a single OrientationListener on first use, bound
 * to the application context, and enables it. That listener writes currentOrientation and calls
 * processAllOrientationListeners when the orientation bucket changes. setMockOrientation takes the
 * same path without the sensor. Listeners are added but never removed.
 */
package com.fendaria.cgm.activities;

import android.view.OrientationEventListener;

import java.util.ArrayList;

public class OrientationHelper {
    
    /**
     * Stays Portrait until the sensor listener or setMockOrientation replaces it. It is
     * package-visible so OrientationListener can write it directly.
     */
    static Orientation currentOrientation = Orientation.Portrait;
    private static ArrayList<OnOrientationChangedListener> listeners = new ArrayList<>();
    private static OrientationEventListener s_orientationEventListener;

    public static void addOnOrientationChangedListener(OnOrientationChangedListener listener){
        listeners.add(listener);
    }

    public static Orientation getOrientation() {
        return currentOrientation;
    }

    private static void initializeEventListenerIfNeeded(){
        if(s_orientationEventListener == null) {
            s_orientationEventListener = new OrientationListener(TheApplicationContext.getApplicationContext());
        }
    }

    static void processAllOrientationListeners(){
        // Every listener receives the same current value, in registration order. A listener added
        // twice is called twice.
        for(OnOrientationChangedListener listener : listeners){
            listener.onOrientationChanged(currentOrientation);
        }
    }

    public static void setMockOrientation(Orientation o) {
        currentOrientation = o;
        processAllOrientationListeners();
    }

    public static void startMonitoring(){
        // This must run first, because on the first call the static listener is still null.
        initializeEventListenerIfNeeded();
        s_orientationEventListener.enable();
    }

    public static void stopMonitoring(){
        // The guard lets stopMonitoring be called before startMonitoring without failing.
        if(s_orientationEventListener != null) {
            s_orientationEventListener.disable();
        }
    }

    public static abstract class OnOrientationChangedListener {

        protected abstract void onOrientationChanged(Orientation o);
    }

    public enum Orientation{
        Flat,
        Portrait,
        UpsideDownPortrait,
        LeftLandscape,
        RightLandscape;
        
        public final boolean isLandscape(){
            return (this == LeftLandscape) || (this == RightLandscape);
        }

        public final boolean isPortrait(){
            return (this == Portrait) || (this == UpsideDownPortrait);
        }
    }
}
