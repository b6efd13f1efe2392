package com.fendaria.cgm.component_provider;

import android.content.Context;

import com.fendaria.cgm.alerts.CgmService;
import com.fendaria.cgm.alert.AlertManager;
import com.fendaria.cgm.appcompatability.AppCompatabilityChecker;
import com.fendaria.cgm.bulkdata.BulkDataService;
import com.fendaria.cgm.alerts2.CgmDatabase;
import com.fendaria.cgm.database.RecordDatabase;
import com.fendaria.cgm.share.ShareService;
import com.fendaria.cgm.tx.mediator.CommunicationLoopControl;
import com.fendaria.monitor.AlertMonitor;

public class ComponentContainer
{
    private Context m_context;
    /** main CGM engine */
    private CgmService m_cgmProvider;
    /** Alert system */
    private AlertManager m_alertSystem;
    /** Database for record storage */
    private RecordDatabase m_cgmDatabase;
    /** Data access layer for data retrieval */
    private CgmDatabase m_cgmDal;
    /** Transmitter mediator for communicating with the transmitter */
    private CommunicationLoopControl m_txMediator;

    /** Share service */
    private ShareService m_shareService;

    /** Bulk data service */
    private BulkDataService m_bulkDataService;
    /** App compatibility service */
    private AppCompatabilityChecker m_appCompatabilityService;

    /** System health checker */
    private com.fendaria.cgm.alerts3.AlertManager m_systemHealthChecker;

    /** Battery level monitor */
    private AlertMonitor m_batteryLevelMonitor;

    /**
     * Whether data publishing is enabled.
     */
    private boolean m_isDataPublished;

    /**
     * Whether the app compatibility check is enabled.
     */
    private boolean m_isAppCompatibilityEnabled;

    public ComponentContainer()
    {
        // DO NOTHING
    }


    /**
     * Package-only constructor
     */
    ComponentContainer(final Context f_context, final CgmService f_cgmProvider, final AlertManager f_alertSystem, final RecordDatabase f_cgmDatabase, final CgmDatabase f_cgmDal, final CommunicationLoopControl f_txMediator, final ShareService f_shareService, final BulkDataService f_bulkDataService, final AppCompatabilityChecker f_appCompatabilityService, final com.fendaria.cgm.alerts3.AlertManager f_alertSystem3, final AlertMonitor f_batteryMonitor, final boolean f_isDataPublished, final boolean f_isAppCompatibilityEnabled)
    {
        // Holds the application context, so an Activity passed in is not retained.
        m_context = f_context.getApplicationContext();
        m_cgmProvider = f_cgmProvider;
        m_alertSystem = f_alertSystem;
        m_cgmDatabase = f_cgmDatabase;
        m_cgmDal = f_cgmDal;
        m_txMediator = f_txMediator;

        m_shareService = f_shareService;

        m_bulkDataService = f_bulkDataService;

        m_appCompatabilityService = f_appCompatabilityService;
        m_systemHealthChecker = f_alertSystem3;
        m_batteryLevelMonitor = f_batteryMonitor;

        m_isDataPublished = f_isDataPublished;
        m_isAppCompatibilityEnabled = f_isAppCompatibilityEnabled;
    }


    /** Gets the alert system component. */
    public final AlertManager getAlertSystem()
    {
        // Null when the builder did not ask for the alert system.
        return m_alertSystem;
    }


    /** Gets the app compatibility service. */
    public final AppCompatabilityChecker getAppCompatibilityService()
    {
        // Null when no app compatibility server was configured.
        return m_appCompatabilityService;
    }


    /** Gets the {@link BulkDataService}. */
    public final BulkDataService getBulkDataService()
    {
        // Null when no bulk data server was configured.
        return m_bulkDataService;
    }


    /** Gets the {@link CgmDatabase} data access layer. */
    public final CgmDatabase getCgmDal()
    {
        return m_cgmDal;
    }

    /** Gets the {@link RecordDatabase}. */
    public final RecordDatabase getCgmDatabase()
    {
        return m_cgmDatabase;
    }


    /** Gets the {@link CgmService} */
    public final CgmService getCgmProvider()
    {
        return m_cgmProvider;
    }


    public final Context getContext()
    {
        return m_context;
    }

    /** Gets a value indicating whether the app compatibility check is enabled. */
    public final boolean getIsAppCompatibilityEnabled()
    {
        return m_isAppCompatibilityEnabled;
    }


    /** Gets a value indicating whether data is published. */
    public final boolean getIsDataPublished()
    {
        return m_isDataPublished;
    }


    /** Gets the {@link ShareService}. */
    public final ShareService getShareService()
    {
        // Null when no share server was configured.
        return m_shareService;
    }

    /** Gets the system health checker */
    public final com.fendaria.cgm.alerts3.AlertManager getSystemHealthChecker()
    {
        // Returns the monitor AlertManager built by ComponentBuilder, passed in as f_alertSystem3.
        return m_systemHealthChecker;
    }


    /** Gets the {@link CommunicationLoopControl} transmitter mediator. */
    public final CommunicationLoopControl getTxMediator()
    {
        // When an interceptor was set, this returns the interceptor wrapping the real mediator.
        return m_txMediator;
    }


    /**
     * Currently releases nothing.
     */
    public final void teardown()
    {

    }
}
