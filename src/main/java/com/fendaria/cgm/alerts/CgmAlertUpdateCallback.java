package com.fendaria.cgm.alerts;

/**
 * Listener for new alarm or alert data.
 */
public interface CgmAlertUpdateCallback {

    /*** called when there is new alarm/alert data present */
    void evAlertData(AlertUpdate alertUpdate);
}
