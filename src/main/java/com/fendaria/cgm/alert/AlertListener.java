/*
 * Callback interface through which AlertController delivers each AlertEvent to every registered
 * listener.
 */
package com.fendaria.cgm.alert;

public interface AlertListener
{
    void evAlert(AlertEvent evAlert);
}
