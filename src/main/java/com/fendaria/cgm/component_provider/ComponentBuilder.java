package com.fendaria.cgm.component_provider;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.fendaria.cgm.alerts.CgmManagerImpl;
import com.fendaria.cgm.alert.AlertController;
import com.fendaria.cgm.alert.AlertManager;
import com.fendaria.cgm.appcompatability.AppCompatabilityChecker;
import com.fendaria.cgm.bulkdata.BulkDataComponent;
import com.fendaria.cgm.bulkdata.BulkDataService;
import com.fendaria.cgm.alerts2.CgmDatabase;
import com.fendaria.cgm.alerts2.CgmDatabaseImpl;
import com.fendaria.cgm.alerts2.DataPostStore;
import com.fendaria.cgm.alerts2.SyncStore;
import com.fendaria.cgm.database.RecordDatabase;
import com.fendaria.cgm.eventlog.EventLogger;
import com.fendaria.cgm.model.ServerConfiguration;
import com.fendaria.cgm.share.ShareService;
import com.fendaria.cgm.share.ShareServiceComponent;
import com.fendaria.cgm.tech_support_logger.TechSupportLogger;
import com.fendaria.cgm.tx.mediator.CommunicationLoopControl;
import com.fendaria.cgm.tx.mediator.TransmitterMediator;
import com.fendaria.monitor.AlertMonitor;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

/**
 * Builder for the Component layer of the CGM package
 *
 */
public final class ComponentBuilder
{
    /** Foreground notification ID */
    private static final int FOREGROUND_NOTIFICATION_ID = 6000;

    private Notification m_notification;

    private RecordDatabase m_database;

    // begin: server and interceptor fields
    /** Fendaria Share server information */
    private ServerConfiguration m_shareConfig = null;

    /** Bulk data server information */
    private ServerConfiguration m_bulkDataConfig = null;

    /** App compatibility server information */
    private ServerConfiguration m_appCompatConfig = null;

    /** Optional transmitter mediator interceptor */
    private TargetableMediator m_txInterceptor = null;

    /** Optional share web service interceptor */
    private FaultInjectingShareWebservice m_shareWSInterceptor = null;
    // end: server and interceptor fields


    // begin: extra config info
    /** Installed software version, "UNKNOWN" by default */
    private String m_swVersion = "UNKNOWN";

    /** Installed software partnum, "UNKNOWN" by default */
    private String m_swNumber = "UNKNOWN";

    /**
     * Whether data publishing is enabled.  Defaults to 'true'.
     */
    private boolean m_isDataPublishEnabled = true;

    /**
     * Whether the app compatibility check is enabled. Defaults to 'true'.
     */
    private boolean m_isAppCompatibilityEnabled = true;

    /** Whether the alert system is needed in the assembly. False by default. */
    private boolean m_isAlertSystemNeeded = false;
    // end: extra configs


    /**
     * Creates a new instance of the class.
     */
    public ComponentBuilder()
    {
        // do nothing
    }


    /**
     * Gets an URL from the given string.
     */
    private URL getUrl(final String f_urlString)
    {
        // Turns the checked MalformedURLException into an unchecked one so setter chains need no
        // try block; a bad URL fails at the setter call.
        try
        {
            return new URL(f_urlString);
        }
        catch (MalformedURLException f_e)
        {
            throw new RuntimeException("Not a valid URL: " + f_urlString, f_e);
        }
    }

    /**
     * Convenience for creating all the components, using the configuration found in private fields of this class.
     */
    public final ComponentContainer build(final Context f_context)
    {
        // quick initialization of the cgm dal
        final CgmDatabase f_cgmDal = CgmDatabaseImpl.create(m_database);

        // initialize the static tech support logger with the data access layer
        TechSupportLogger.initialize(f_cgmDal);

        // Create the transmitter mediator
        CommunicationLoopControl f_txMediator = TransmitterMediator.create(f_context, new EventLogger(f_cgmDal), FOREGROUND_NOTIFICATION_ID, m_notification);

        // Wrap the mediator with the interceptor, if one is set
        if (m_txInterceptor != null)
        {
            // Every later consumer, including CgmManagerImpl and the container, gets the
            // interceptor instead of the raw mediator.
            m_txInterceptor.setTarget(f_txMediator);
            f_txMediator = m_txInterceptor;
        }

        // One hub is shared by the health monitor, CGM engine and battery monitor, and it receives
        // the service heartbeat once the binder connects.
        IntervalListenerHub f_listenerHub = new IntervalListenerHub();

        com.fendaria.cgm.alerts3.AlertManager f_healthMonitor = com.fendaria.monitor.AlertManager.create(f_listenerHub);

        // Create the CGM Engine
        com.fendaria.cgm.alerts.CgmService f_cgmProvider = CgmManagerImpl.create(f_cgmDal, f_txMediator, f_listenerHub);

        // Check to see if the Alerts System Needs to be configured
        AlertManager f_alertSystem = null;
        // When the flag is false, the container holds a null alert system.
        if (m_isAlertSystemNeeded)
        {
            // Create the Alert System
            f_alertSystem = AlertController.create(f_cgmProvider, f_cgmDal, f_healthMonitor);
        }

        // Quick initialize datapost store
        final DataPostStore f_dataPostStore = SyncStore.create(m_database);

        // Create and configure the Share server, if it has been added
        ShareService f_shareService = null;

        // SHARE MODULE
        // Check to see if Share needs to be configured
        if (m_shareConfig != null)
        {
            // Configure Share
            final ShareServiceComponent f_shareComponent = new ShareServiceComponent(f_cgmDal, f_cgmProvider, m_shareConfig);

            // Route the share webservice through the interceptor, if one is set
            if (m_shareWSInterceptor != null)
            {
                // The interceptor wraps the component's own webservice, so it must be set before
                // being installed in its place.
                m_shareWSInterceptor.setTarget(f_shareComponent.getWebservice());
                f_shareComponent.setShareWebservice(m_shareWSInterceptor);
            }

            f_shareService = f_shareComponent;
        }

        // Create and configure the Bulkdata service, if it has been added
        BulkDataService f_bulkService = null;

        // BULKDATA MODULE
        if (m_bulkDataConfig != null)
        {
            // Create the Bulkdata service
            final BulkDataComponent f_bulkServiceComponent = new BulkDataComponent(f_dataPostStore, m_bulkDataConfig, m_swVersion, m_swNumber);

            f_bulkService = f_bulkServiceComponent;
        }

        // Unlike share and bulk data, this checker is built whenever a config exists, regardless
        // of m_isAppCompatibilityEnabled; the flag is only passed on.
        final AppCompatabilityChecker f_appCompatabilityService = m_appCompatConfig == null ? null : new AppCompatabilityChecker(m_appCompatConfig);

        AlertMonitor f_batteryMonitor = AlertMonitor.create(f_listenerHub, f_context);

        // Start and bind the CGM service, handing the listener hub to its binder
        Intent f_intent = new Intent(f_context, CgmService.class);

        final ServiceConnection f_serviceConnection = new IntervalServiceConnection(f_listenerHub);
        // Starting as well as binding keeps the service alive after unbinding; bind flags 0 do not
        // create the service by themselves.
        f_context.startService(f_intent);

        // The hub is connected asynchronously; heartbeats before onServiceConnected reach no
        // listener.
        f_context.bindService(f_intent, f_serviceConnection, 0);

        final ComponentContainer f_container = new ComponentContainer(f_context, f_cgmProvider, f_alertSystem, m_database, f_cgmDal, f_txMediator, f_shareService, f_bulkService, f_appCompatabilityService, f_healthMonitor, f_batteryMonitor, m_isDataPublishEnabled, m_isAppCompatibilityEnabled);

        return f_container;
    }


    /**
     * Sets the app compatibility server URL and key.
     */
    public final ComponentBuilder setAppCompat(final String f_url, final String f_appKey)
    {
        // UUID.fromString throws IllegalArgumentException when the key is not in UUID form.
        m_appCompatConfig = new ServerConfiguration(getUrl(f_url), UUID.fromString(f_appKey));

        return this;
    }


    /**
     * Sets whether the app compatibility check is enabled.
     */
    public final ComponentBuilder setAppCompatibilityEnabled(boolean f_flag)
    {
        m_isAppCompatibilityEnabled = f_flag;

        return this;
    }


    /**
     * Sets the bulk data server URL and key.
     */
    public final ComponentBuilder setBulkData(final String f_url, final String f_appKey)
    {
        m_bulkDataConfig = new ServerConfiguration(getUrl(f_url), UUID.fromString(f_appKey));

        return this;
    }

    /**
     * Sets whether data publishing is enabled; this flag is only copied into the container.
     */
    public final ComponentBuilder setDataPublishEnabled(boolean f_flag)
    {
        m_isDataPublishEnabled = f_flag;

        return this;
    }


    /**
     * Sets the record database.
     */
    public final ComponentBuilder setDatabase(final RecordDatabase f_cgmDatabase)
    {
        m_database = f_cgmDatabase;

        return this;
    }


    /**
     * Passed to TransmitterMediator with FOREGROUND_NOTIFICATION_ID; must be set before build.
     */
    public final ComponentBuilder setForegroundNotification(Notification f_notification)
    {
        m_notification = f_notification;

        return this;
        
    }


    /**
     * Sets whether to include the alert system, or not
     */
    public final ComponentBuilder setIsAlertSystemNeeded(boolean f_flag)
    {
        m_isAlertSystemNeeded = f_flag;

        return this;
    }


    /**
     * Sets the share server URL and key.
     */
    public final ComponentBuilder setShareServer(final String f_url, final String f_appKey)
    {
        m_shareConfig = new ServerConfiguration(getUrl(f_url), UUID.fromString(f_appKey));

        return this;
    }


    /**
     * Sets the interceptor for the share webservice
     */
    public final ComponentBuilder setShareWebserviceInterceptor(final FaultInjectingShareWebservice f_shareWSInterceptor)
    {
        m_shareWSInterceptor = f_shareWSInterceptor;

        return this;
    }


    /** Sets the software version and part number */
    public final ComponentBuilder setSoftwareInfo(final String f_softwareVersion, final String f_partNum)
    {
        m_swVersion = f_softwareVersion;
        m_swNumber = f_partNum;

        return this;
    }


    /**
     * Sets the interceptor for the transmitter mediator
     */
    public final ComponentBuilder setTransmitterMediatorInterceptor(final TargetableMediator f_txInterceptor)
    {
        m_txInterceptor = f_txInterceptor;

        return this;
    }
}
