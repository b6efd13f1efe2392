/*
 * Holds, in a lazily created singleton, the services that activities look up: the user data store,
 * bulk data, the app compatibility checker and the share service. Every slot starts null and stays
 * null until its setter runs, so setup code must register services before an activity such as the
 * account screen reads them. teardown drops the instance, and the next instance() call then
 * returns one with all slots empty.
 */
package com.fendaria.cgm.activities;

import com.fendaria.cgm.activities.alertdialogs.DialogCreator;
import com.fendaria.cgm.appcompatability.AppCompatabilityChecker;
import com.fendaria.cgm.bulkdata.BulkDataService;
import com.fendaria.cgm.presentation.UserDataStore;
import com.fendaria.cgm.share.ShareService;

public class ActivitiesConnections {

    private static ActivitiesConnections s_instance = null;

    private UserDataStore m_cgmPresentationExtension;
    private BulkDataService m_bulkDataService;
    private AppCompatabilityChecker m_appCompatabilityService;
    private ShareService m_shareService;


    private ActivitiesConnections() {
        // Singleton
    }

    /**
     * synchronized, so two threads cannot each create an instance.
     */
    public static synchronized ActivitiesConnections instance() {
        if (null == s_instance) {
            s_instance = new ActivitiesConnections();
        }
        return s_instance;
    }

    /**
     * Clears DialogCreator alerts only; the singleton and its services are left as they are.
     */
    public static void resetAlertsForTest() {
        DialogCreator.clearAlerts();
    }

    public static synchronized void teardown() {
        s_instance = null;
    }

    public AppCompatabilityChecker getAppCompatabilityService() {
        return m_appCompatabilityService;
    }

    public BulkDataService getBulkDataService() {
        return m_bulkDataService;
    }

    public UserDataStore getCgmPresentationExtension() {
        return m_cgmPresentationExtension;
    }

    public ShareService getShareComponent() {
        return m_shareService;
    }

    public void setAppCompatabilityService(AppCompatabilityChecker _appCompatabilityService) {
        m_appCompatabilityService = _appCompatabilityService;
    }

    public void setBulkDataService(BulkDataService _bulkDataService) {
        m_bulkDataService = _bulkDataService;
    }

    public void setCgmPresentationExtension(UserDataStore _cgmPresentationExtension) {
        m_cgmPresentationExtension = _cgmPresentationExtension;
    }

    public void setShareComponent(ShareService _shareService) {
        m_shareService = _shareService;
    }
}
