/*
 * Event hooks that tell the bulk data upload when to run.
 */
package com.fendaria.cgm.bulkdata;

public interface BulkDataService {

    public void onAppEnteredForeground();
    public void onContactTechSupport();
    public void onTransmitterCommunicationEvent();
}
