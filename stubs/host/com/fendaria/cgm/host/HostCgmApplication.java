/*
 * STAND-IN (host side): the runner's CgmApplication, the host's provisioning step before the app
 * starts. It writes the local web server's base URLs and application ids as key values through
 * the app's own AppSettings (what CgmApplication.onCreate reads), has the host serve the app's
 * service bindings with the real services, and then starts the app as it is.
 */
package com.fendaria.cgm.host;

import com.fendaria.cgm.CgmApplication;
import com.fendaria.cgm.alerts2.AppSettings;
import com.fendaria.cgm.component_provider.CgmService;
import com.fendaria.cgm.tx.mediator.BleCommunicationService;
import com.fendaria.platform_database.database.CgmDatabaseComponent;

public class HostCgmApplication extends CgmApplication {
    @Override
    public void onCreate() {
        LocalWebServer server = LocalWebServer.shared();
        AppHost.route("www.cgm-maker.example", server.baseUrl());   // the user guide's site
        AppHost.installPdfViewer(this);
        CgmDatabaseComponent database = new CgmDatabaseComponent(this, false);
        AppSettings settings = new AppSettings(database);
        settings.setShareRealtimeUrl(server.shareUrl());
        settings.setBulkDataUploadUrl(server.bulkDataUrl());
        settings.setAppCompatUrl(server.appCompatUrl());
        settings.setCountryUrl(server.countryUrl());
        settings.setLegalUrl(server.legalUrl());
        settings.setOAuthUrl(server.oauthUrl());
        settings.setOAuthID(LocalWebServer.OAUTH_CLIENT_ID);
        settings.setShareApplicationID(LocalWebServer.SHARE_APPLICATION_ID);
        settings.setBulkDataApplicationID(LocalWebServer.BULK_DATA_APPLICATION_ID);
        database.teardown();
        AppHost.serveBindings(this, CgmService.class, BleCommunicationService.class);
        super.onCreate();
    }
}
