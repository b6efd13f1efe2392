package com.fendaria.cgm;

import static org.junit.Assert.fail;

import android.app.Application;
import android.app.Notification;

import com.fendaria.cgm.alerts2.AppSettings;
import com.fendaria.cgm.component_provider.ComponentBuilder;
import com.fendaria.cgm.component_provider.ComponentContainer;
import com.fendaria.cgm.component_provider.FaultInjectingShareWebservice;
import com.fendaria.cgm.database.RecordDatabase;
import com.fendaria.cgm.host.LocalWebServer;
import com.fendaria.cgm.test.SimulatedConnectionManager;
import com.fendaria.platform_database.database.CgmDatabaseComponent;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Test helper: the components joined by ComponentBuilder as CgmApplication.createComponents joins
 * them, from the server key values written through AppSettings; and waiting for their threads.
 */
public final class Web
{
    private static Application s_application;
    private static ComponentContainer s_components;

    private Web() {}

    public static synchronized ComponentContainer components()
    {
        Application application = RuntimeEnvironment.getApplication();
        if (application != s_application)
        {
            s_application = application;
            s_components = build(application);
        }
        return s_components;
    }

    private static ComponentContainer build(Application application)
    {
        LocalWebServer server = LocalWebServer.shared();
        RecordDatabase database = new CgmDatabaseComponent(application, false);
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
        return new ComponentBuilder()
                .setShareServer(settings.getShareRealtimeUrl(), settings.getShareApplicationID().toString())
                .setBulkData(settings.getBulkDataUploadUrl(), settings.getBulkDataApplicationID().toString())
                .setAppCompat(settings.getAppCompatUrl(), settings.getShareApplicationID().toString())
                .setSoftwareInfo("1.0", "SW11171")
                .setDataPublishEnabled(true)
                .setAppCompatibilityEnabled(true)
                .setTransmitterMediatorInterceptor(new SimulatedConnectionManager())
                .setShareWebserviceInterceptor(new FaultInjectingShareWebservice())
                .setDatabase(database)
                .setForegroundNotification(new Notification.Builder(application).build())
                .setIsAlertSystemNeeded(true)
                .build(application);
    }

    public static void await(BooleanSupplier done) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean())
        {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(50);
        }
    }
}
