/*
 * Boots the app process: onCreate sets global helpers (software number, units, keys, elapsed-time
 * source, a console logger), builds the component container from a setup configuration plus stored
 * key values, then publishes those components through the ActivitiesConnections singleton and
 * hooks up data callbacks, activity lifecycle callbacks, services, a crash handler and memory
 * callbacks. The order matters: createComponents sets m_dal before the URL and ID getters read it,
 * m_components must be assigned before registerComponents reads the field, and SetLanguage and
 * SetOusUrls need the presentation extension that registerComponents installs. The interceptors
 * are always created; the test API starts only when IS_TEST_ENABLED is true.
 */
package com.fendaria.cgm;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.NonNull;

import com.crashlytics.android.Crashlytics;
import com.fendaria.cgm.activities.ActivitiesConnections;
import com.fendaria.cgm.activities.AlertLifecycleCallbacks;
import com.fendaria.cgm.activities.AndroidDatabaseLogProxy;
import com.fendaria.cgm.activities.AndroidLogProxy;
import com.fendaria.cgm.activities.ForegroundLifecycleCallbacks;
import com.fendaria.cgm.activities.MMOLUtil;
import com.fendaria.cgm.activities.SecureScreenLifecycleCallbacks;
import com.fendaria.cgm.activities.TheApplicationContext;
import com.fendaria.cgm.activities.notifications.PersistentNotificationBuilder;
import com.fendaria.cgm.activities.shealth.SHealthSubscriber;
import com.fendaria.cgm.activities.wear.DataService;
import com.fendaria.cgm.alerts2.CgmDatabase;
import com.fendaria.cgm.alerts2.CgmDatabaseImpl;
import com.fendaria.cgm.appcompatability.AppCompatabilityChecker;
import com.fendaria.cgm.component_provider.CgmComponentProvider;
import com.fendaria.cgm.component_provider.ComponentBuilder;
import com.fendaria.cgm.component_provider.ComponentContainer;
import com.fendaria.cgm.component_provider.FaultInjectingShareWebservice;
import com.fendaria.cgm.database.RecordDatabase;
import com.fendaria.cgm.api.CgmDataListener;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.model.PhoneInformation;
import com.fendaria.cgm.region1.mmol.R;
import com.fendaria.cgm.tech_support_logger.TechSupportLogger;
import com.fendaria.cgm.test.SimulatedConnectionManager;
import com.fendaria.cgm.test.TestDispatcherImpl;
import com.fendaria.cgm.test.TestService;
import com.fendaria.cgm.test.TestServiceBinder;
import com.fendaria.cgm.test.api.SetupConfiguration;
import com.fendaria.cgm.test.api.StartupOption;
import com.fendaria.cgm.time.ElapsedTimeSource;
import com.fendaria.platform_database.database.CgmDatabaseComponent;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class CgmApplication extends Application
{
    //Private constants
    private static final boolean IS_TEST_ENABLED = false;

    /**
     * Set once in onCreate; package-private so CgmDataForwarder can reach the share and bulk-data
     * services through it on each data event.
     */
    ComponentContainer m_components;
    /**
     * Wraps the record database; assigned in createComponents before the builder chain, because
     * getShareURL, getBulkURL, getAppCompatibilityURL and both ID getters read its key values.
     */
    private CgmDatabase m_dal;
    /**
     * Both interceptors go into the builder and, when the test API runs, into the test dispatcher,
     * so the two share the same instances.
     */
    private FaultInjectingShareWebservice m_shareWSInterceptor;
    private SimulatedConnectionManager m_txInterceptor;
    /**
     * Filled once in registerComponents; every entry is then registered with the presentation
     * extension.
     */
    ArrayList<CgmDataListener> m_cgmDataCallbacks = new ArrayList<CgmDataListener>();
    /**
     * Filled in registerComponents; each entry is passed to registerActivityLifecycleCallbacks.
     */
    ArrayList<ActivityLifecycleCallbacks> m_lifecycleCallbacks = new ArrayList<ActivityLifecycleCallbacks>();

    /**
     * Stores the default locale's language code, for example "en", in the shared key values; must
     * run after registerComponents has set the presentation extension.
     */
    private static void SetLanguage()
    {
    	String pref = Locale.getDefault().getLanguage();
        ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setLanguage(pref);
    }
    /**
     * Gives four key values (legal URL, country URL, OAuth URL, OAuth ID) a built-in value when
     * they hold an empty string; a null value fails the equals check and is left as it is, and
     * non-empty values are kept.
     */
    private static void SetOusUrls()
    {
        String currentLegalUrl = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getLegalUrl();
        // Uses value comparison with the empty literal, so any stored empty string is
        // replaced.
        if ("".equals(currentLegalUrl))
        {
            String LegalUrl = "https://auth.example/LegalWeb/Agreements";
            ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setLegalUrl(LegalUrl);
        }

        currentLegalUrl = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getCountryUrl();
        if ("".equals(currentLegalUrl))
        {
            String LegalUrl = "https://share.example/legalwebservices/Services";
            ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setCountryUrl(LegalUrl);
        }

        //OAuth url
        currentLegalUrl = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getOAuthUrl();
        if ("".equals(currentLegalUrl))
        {
            String LegalUrl = "https://auth.example/identity/connect/token";
            ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setOAuthUrl(LegalUrl);
        }
        currentLegalUrl = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getOAuthID();
        if ("".equals(currentLegalUrl))
        {
            String LegalUrl = "YOUR_OAUTH_CLIENT_ID";
            ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setOAuthID(LegalUrl);
        }
    }

    /**
     * Builds the component container: reads the startup options, opens the record database with
     * DataCorruptionTask as its corruption handler, wraps it in m_dal, then feeds URLs, IDs, the
     * app version, feature flags, both interceptors, the database and the foreground notification
     * into ComponentBuilder.
     */
    private ComponentContainer createComponents(SetupConfiguration setup,
            SimulatedConnectionManager txInterceptor,
            FaultInjectingShareWebservice shareWSInterceptor)
    {
        Log2.d("Test", "Setup configuration on startup: " + setup);
        List<StartupOption> options = setup.getStartupOptions();
        RecordDatabase database = new CgmDatabaseComponent(this, IS_TEST_ENABLED);
        database.setDatabaseCorruptionHandler(new DataCorruptionTask(this));
        // Must precede the builder chain below, whose URL and ID getters dereference m_dal.
        m_dal = CgmDatabaseImpl.create(database);
        try
        {
            // Feature flags are on unless the matching option is present; with an empty option
            // list both data publishing and app compatibility are enabled.
            ComponentBuilder componentBuilder = new ComponentBuilder()
                    .setShareServer(getShareURL(setup), getShareApplicationID())
                    .setBulkData(getBulkURL(setup), getBulkDataApplicationID())
                    .setAppCompat(getAppCompatibilityURL(setup), getShareApplicationID())
                    .setSoftwareInfo(getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName, "SW11171")
                    .setDataPublishEnabled(!options.contains(StartupOption.DataPublishDisabled))
                    .setAppCompatibilityEnabled(!options.contains(StartupOption.AppCompatibilityDisabled))
                    .setTransmitterMediatorInterceptor(txInterceptor)
                    .setShareWebserviceInterceptor(shareWSInterceptor)
                    .setDatabase(database)
                    .setForegroundNotification(createDefaultNotification())
                    .setIsAlertSystemNeeded(true);

            return componentBuilder.build(this);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Looking up the app's own package is expected to succeed; if it does not, the checked
            // exception becomes unchecked and onCreate fails.
            throw new RuntimeException(e);
        }
    }

    /**
     * Foreground notification whose tap opens the package's launch activity; it has minimum
     * priority and shows no timestamp.
     */
    private Notification createDefaultNotification()
    {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());

        return new Notification.Builder(this)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(getString(R.string.app_is_running))
                .setContentText(getString(R.string.touch_to_open))
                .setShowWhen(false)
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, 0))
                .setPriority(Notification.PRIORITY_MIN)
                .setColor(0)
                .build();
    }

    /**
     * Resolves the URL by precedence: an explicit URL in the setup configuration wins, then the
     * stored key value, then the built-in default when the stored value is null or empty.
     * getBulkURL and getShareURL follow the same order.
     */
    private String getAppCompatibilityURL(SetupConfiguration setup)
    {
        String url = null;
        if (setup.isAppCompatUrl())
        {
            //Use the url from configuration
            url = setup.getAppCompatUrl();
        }
        else
        {
            url = m_dal.getKeyValues().getAppCompatUrl();
            if (url == null || url.isEmpty())
            {
                url = "https://share.example/AppCompatibilityWebServices/Services";
            }
        }
        return url;
    }

    /**
     * Returns the stored UUID as a string when one exists, otherwise the built-in literal;
     * getShareApplicationID does the same with its own key.
     */
    private String getBulkDataApplicationID()
    {
        String id = "YOUR_APPLICATION_ID";
        UUID keyValue = m_dal.getKeyValues().getBulkDataApplicationID();
        if (keyValue != null)
        {
            id = keyValue.toString();
        }
        return id;
    }

    private String getBulkURL(SetupConfiguration setup)
    {
        String url = null;
        if (setup.isBulkDataUrl())
        {
            //Use the url from configuration
            url = setup.getBulkDataUrl();
        }
        else
        {
            url = m_dal.getKeyValues().getBulkDataUploadUrl();
            if (url == null || url.isEmpty())
            {
                url = "https://share.example/ShareDataPostWebServices/Services/";
            }
        }
        return url;
    }

    /**
     * Snapshot of app version, OS build fields and process ID, logged once at launch by onCreate.
     */
    private PhoneInformation getPhoneInformation(Context context)
    {
        try
        {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            return new PhoneInformation.Builder()
                    .setAppPackageName(pInfo.packageName)
                    .setAppVersion(pInfo.versionName)
                    .setOsVersionSdkInt(Build.VERSION.SDK_INT)
                    .setOsVersionRelease(Build.VERSION.RELEASE)
                    .setOsVersionIncremental(Build.VERSION.INCREMENTAL)
                    .setBuildProduct(Build.PRODUCT)
                    .setBuildDevice(Build.DEVICE)
                    .setBuildBoard(Build.BOARD)
                    .setBuildManufacturer(Build.MANUFACTURER)
                    .setBuildBrand(Build.BRAND)
                    .setBuildModel(Build.MODEL)
                    .setBuildBootloader(Build.BOOTLOADER)
                    .setBuildHardware(Build.HARDWARE)
                    .setBuildRadioVersion(Build.getRadioVersion())
                    .setPid(android.os.Process.myPid())
                    .build();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a default configuration unless the flag is true and SetupConfiguration.properties
     * exists in the public Documents directory; onCreate passes false, so there the file is never
     * read.
     */
    @NonNull
    private SetupConfiguration getSetupConfiguration(boolean isBattleShortApp)
    {
        SetupConfiguration setup = new SetupConfiguration();
        if (isBattleShortApp)
        {
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            File file = new File(path, "SetupConfiguration.properties");
            Log2.d("Test", "Config file: " + file.getAbsolutePath());

            if (file.exists())
            {
                setup = SetupConfiguration.read(file);
            }
        }
        return setup;
    }

    private String getShareApplicationID()
    {
        String id = "YOUR_APPLICATION_ID";
        UUID keyValue = m_dal.getKeyValues().getShareApplicationID();
        if (keyValue != null)
        {
            id = keyValue.toString();
        }
        return id;
    }

    private String getShareURL(SetupConfiguration setup)
    {
        String url = null;
        if (setup.isShareUrl())
        {
            //Use the url from configuration
            url = setup.getShareUrl();
        }
        else
        {
            url = m_dal.getKeyValues().getShareRealtimeUrl();
            if (url == null || url.isEmpty())
            {
                url = "https://share.example/ShareWebServices/Services/";
            }
        }
        return url;
    }

    private static void initializeOusUnits()
    {
        MMOLUtil.setUnitType("Mmol");
    }

    /**
     * Switches logging to the database proxy, publishes the components through
     * ActivitiesConnections, registers data and activity lifecycle callbacks, starts services,
     * installs the crash handler and starts a runtime-info thread. It reads both the parameter and
     * m_components, which onCreate makes the same object.
     */
    private void registerComponents(ComponentContainer components)
    {
        Log2.initialize(new AndroidDatabaseLogProxy(m_components.getCgmDal(), IS_TEST_ENABLED));
        // The forwarder is registered only when data publishing is enabled, so only then are the
        // share and bulk-data services told of transmitter communication.
        if (m_components.getIsDataPublished())
        {
            m_components.getCgmProvider().registerCgmDataUpdateCallback(
                new CgmDataForwarder(this));
        }

        ActivitiesConnections acts = ActivitiesConnections.instance();
        CgmComponentProvider cgmComponent = new CgmComponentProvider(components.getCgmProvider());
        acts.setCgmPresentationExtension(cgmComponent);
        acts.setShareComponent(components.getShareService());
        acts.setAppCompatabilityService(components.getAppCompatibilityService());
        acts.setBulkDataService(components.getBulkDataService());

        if (!m_components.getIsAppCompatibilityEnabled())
        {
            // The cast requires the app compatibility service built by ComponentBuilder to be an
            // AppCompatabilityChecker; any other type throws ClassCastException here.
            AppCompatabilityChecker checker = (AppCompatabilityChecker) m_components.getAppCompatibilityService();
            checker.disableAppCompatibility();
        }

        m_cgmDataCallbacks.add(SHealthSubscriber.getInstance(this, cgmComponent));
        m_cgmDataCallbacks.add(new PersistentNotificationBuilder(this));

        int i;
        for (i = 0; i < m_cgmDataCallbacks.size(); ++i)
        {
            cgmComponent.registerCgmDataUpdateCallback(m_cgmDataCallbacks.get(i));
        }

        m_lifecycleCallbacks.add(new SecureScreenLifecycleCallbacks(true));
        m_lifecycleCallbacks.add(new AlertLifecycleCallbacks(components.getAlertSystem()));
        m_lifecycleCallbacks.add(new ForegroundLifecycleCallbacks(components.getShareService(), components.getBulkDataService(), components.getSystemHealthChecker()));

        for (i = 0; i < m_lifecycleCallbacks.size(); ++i)
        {
            registerActivityLifecycleCallbacks(m_lifecycleCallbacks.get(i));
        }

        cgmComponent.startServices();

        // Replaces the process-wide default uncaught exception handler, including any installed
        // earlier during onCreate.
        Thread.setDefaultUncaughtExceptionHandler(
                new CrashHandler(components.getCgmDal(), getApplicationContext()));
        // The update runs on its own thread, so onCreate does not wait for it.
        updateRuntimeInfo();
    }


    private static void setFlurryKey()
    {
        MMOLUtil.setDebugFlurryKey("YOUR_DEBUG_FLURRY_KEY");
        MMOLUtil.setReleaseFlurryKey("YOUR_RELEASE_FLURRY_KEY");
    }
    private static void setSWNumber()
    {
        MMOLUtil.setSWNumber("SW11171");
    }

    /**
     * Starts the test API: binds the test service and hands it a dispatcher over this app's
     * components and interceptors. Only test builds start it.
     */
    public void startTestApi()
    {
        // The dispatcher is built before binding and captured by the connection, which hands it to
        // the service on each connect; the cast expects TestService to return a TestServiceBinder.
        final TestDispatcherImpl dispatcher = new TestDispatcherImpl(this, m_components, m_txInterceptor, m_shareWSInterceptor);
        bindService(new Intent(this, TestService.class), new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder)
            {
                ((TestServiceBinder) binder).setTestDispatcher(dispatcher);
            }

            @Override
            public void onServiceDisconnected(ComponentName name)
            {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    private void updateRuntimeInfo()
    {
        new Thread(new RuntimeInfoUpdater(this)).start();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        TheApplicationContext.initialize(this);

    	setSWNumber();

        initializeOusUnits();
        setFlurryKey();

        ElapsedTimeSource.setProvider(new SystemClockSource());
        // Console logger for the early steps; registerComponents replaces it with the
        // database-backed proxy.
        Log2.initialize(new AndroidLogProxy(IS_TEST_ENABLED));

        // With false no file is read, so startup here always uses a default configuration.
        SetupConfiguration setup = getSetupConfiguration(false);
        // Created even when the test API is off, since the builder always takes both interceptors.
        m_txInterceptor = new SimulatedConnectionManager();
        m_shareWSInterceptor = new FaultInjectingShareWebservice();
        
        // m_components is assigned before registerComponents because that method reads the field
        // as well as its argument.
        m_components = createComponents(setup, m_txInterceptor, m_shareWSInterceptor);
        registerComponents(m_components);

        TechSupportLogger.logAppLaunched(getPhoneInformation(getApplicationContext()));
        startService(new Intent(this, DataService.class));
        
        // These two use the presentation extension, which exists only after registerComponents.
        SetLanguage();
        SetOusUrls();
        registerComponentCallbacks(new MemoryPressureCallbacks(this));

        if (IS_TEST_ENABLED)
        {
            startTestApi();
        }
    }
}
