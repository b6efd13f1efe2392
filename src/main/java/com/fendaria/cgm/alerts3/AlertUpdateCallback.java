/*
 * Receives alert updates, delivered as an AlertList through evAlertData.
 */
package com.fendaria.cgm.alerts3;

public interface AlertUpdateCallback {

    void evAlertData(AlertList alert);
}
