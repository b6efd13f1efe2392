package com.fendaria.cgm.tx.mediator;

import android.Manifest;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;

import com.fendaria.cgm.eventlog.EventLogger;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.model.BluetoothEventRecord;
import com.fendaria.cgm.model.GsonFactory;
import com.fendaria.cgm.model.PhoneInformation;
import com.fendaria.cgm.model.enums.BluetoothEventType;
import com.fendaria.cgm.time.ElapsedTimeSource;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TransmitterTime;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The Mediator for managing all interactions between the phone and the Transmitter.
 *
 * Particularly, the mediator is the interface between the app components
 * and the {@link BleCommunicationService} that handles Transmitter
 * communication in the background.
 */
public class TransmitterMediator implements CommunicationLoopControl
{
    /**
     * The callbacks that are notified of Transmitter events.
     *
     * Listeners are added with {@link #registerCommunicationCallback(ConnectionEventListener)}
     * and removed with {@link #unregisterCommunicationCallback(ConnectionEventListener)}.
     */
    ArrayList< ConnectionEventListener > m_callbacks = new ArrayList<>();

    /**
     * Handles the events sent back from the BleCommunicationService, records them and
     * distributes them to {@link #m_callbacks}.
     */
    MediatorEventPublisher m_listener = new MediatorEventPublisher ( this );

    /**
     * Handles the binding to the {@link BleCommunicationService}.
     */
    private TransmitterServiceConnection m_connection = new TransmitterServiceConnection(this);

    final EventLogger m_bleLogger;

    /**
     * The {@link Notification}'s ID for a foreground (ie. user-interactive) service.
     */
    final int m_notificationId;

    /**
     * Defines the preferences and contents of the Notification that is displayed when
     * running as a foreground service.
     */
    final Notification m_notification;
    private final Context m_context;

    /**
     * The provider for Transmitter connection information.  This is essential to use the {@link #m_binder}
     * to start a communication session.
     */
    ConnectionProvider m_provider;

    boolean m_isCommunicationLoopEnabled = false;

    ServiceBinder m_binder = null;

    /**
     * The {@link PowerManager.WakeLock} held while the {@link #m_listener} publishes an event,
     * so that the device stays awake until the event has been handled.
     */
    PowerManager.WakeLock m_wakeLock;

    /**
     * Factory exposed as the interface type so callers depend only on CommunicationLoopControl,
     * never on the mediator's binding internals.
     */
    public static CommunicationLoopControl create(Context context, EventLogger bleLogger, int notificationId, Notification notification) {
        return new TransmitterMediator(context, bleLogger, notificationId, notification);
    }
    /**
     * Records a creation event and builds the wake lock once; the same lock instance is reused by
     * every published event.
     */
    private TransmitterMediator(Context context, EventLogger bleLogger, int notificationId, Notification notification)
    {
        // The application context is kept instead of the caller's so the mediator, which outlives
        // any single component, never holds an activity or service context.
        m_context = context.getApplicationContext();
        m_bleLogger = bleLogger;
        m_notificationId = notificationId;
        m_notification = notification;
        // The caller's context is used here only to read package and build details before the
        // event log entry is written.
        PhoneInformation phoneInformation = getPhoneInformation(context);
        recordBluetoothEvent(BluetoothEventType.TransmitterComponentCreate, phoneInformation);

        // A partial wake lock keeps the CPU running while events are handled; the screen may stay
        // off.
        m_wakeLock = ((PowerManager) m_context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TransmitterMediatorComponent.Callbacks");
    }

    /**
     * Gets the phone information to record when the component is created.
     */
    private PhoneInformation getPhoneInformation(Context context)
    {
        try
        {
            // Flags of 0 ask only for the basic package fields, which is all the version and
            // package name need.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            return new PhoneInformation.Builder()
                .setAppPackageName(packageInfo.packageName)
                .setAppVersion(packageInfo.versionName)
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
                .setPid (android.os.Process.myPid())
                .build();
        }
        catch (PackageManager.NameNotFoundException ex)
        {
            // The app's own package should always be found; treat this as fatal.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Retrieves whether we are granted the ability to get coarse location.
     */
    private boolean isCoarseLocationPermissionGranted()
    {
        // The communication loop refuses to start without this permission; see
        // enableCommunicationLoop.
        return ContextCompat.checkSelfPermission(m_context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Records a bluetooth event in the event log.
     */
    final void recordBluetoothEvent(BluetoothEventType eventType)
    {
        // A null payload yields an empty payload string rather than the JSON text of null.
        recordBluetoothEvent(eventType, null);
    }

    /**
     * Records a bluetooth event and an optional payload object in the event log.
     * The object is serialized into a JSON string.
     */
    final void recordBluetoothEvent(BluetoothEventType eventType, Object payloadObject)
    {
        // Starts empty so events without a payload still carry a non-null string.
        String payloadJson = "";
        if (payloadObject != null)
        {
            Gson gson = GsonFactory.get();
            payloadJson = gson.toJson(payloadObject);
        }

        // Glucose time is Unknown because these generic events are not tied to a glucose reading;
        // ConnectionSuccessTask sets a real time instead.
        BluetoothEventRecord bluetoothEvent = new BluetoothEventRecord.Builder()
                .setRecordSystemTime(SystemTime.getCurrentSystemTime())
                .setRecordRtcTime(ElapsedTimeSource.elapsedRealtime())
                .setGlucoseTime(TransmitterTime.Unknown)
                .setBluetoothEventType(eventType)
                .setPayloadString(payloadJson)
                .build();

        Log2.debug("TransmitterBLE", "BluetoothEvent: " + eventType + ", Payload: " + payloadJson);
        m_bleLogger.log(bluetoothEvent);
    }

    /**
     * Unbinds only while a binder is held, since unbinding a connection that was never bound
     * throws; stopService is called regardless so a started but unbound service is still stopped.
     */
    @Override
    public void disableCommunicationLoop() {
        Intent intent = new Intent(m_context, BleCommunicationService.class);
        if (m_binder != null) {
            m_context.unbindService(m_connection);
            m_binder = null;
        }
        m_context.stopService(intent);
        // Cleared here as well as on disconnect, because unbinding by the app itself does not
        // trigger onServiceDisconnected.
        m_isCommunicationLoopEnabled = false;
    }

    /**
     * Requires a provider first, because the service connection passes m_provider straight into
     * startCommunication once bound.
     */
    @Override
    public void enableCommunicationLoop() {
        if (m_provider == null) throw new IllegalStateException("Need to provide provider");

        // Without permission nothing is started; the flag stays unchanged and listeners only hear
        // that permission is needed.
        if (!isCoarseLocationPermissionGranted())
        {
            m_listener.evCoarseLocationPermission(false);
        }
        else
        {
            // Set before binding so callers see the loop as enabled even before onServiceConnected
            // runs.
            m_isCommunicationLoopEnabled = true;

            m_listener.evCoarseLocationPermission(true);
            Intent i = new Intent(m_context, BleCommunicationService.class);
            m_context.startService(i);
            // Flags of 0 mean binding does not create the service; the preceding startService is
            // what keeps it alive independent of the binding.
            m_context.bindService(i, m_connection, 0);
        }
    }

    @Override
    public boolean isBluetoothOn() {
        boolean result;
        // A revoked Bluetooth permission surfaces as SecurityException; it is reported as
        // Bluetooth off rather than propagated.
        try {
            result = BluetoothAdapter.getDefaultAdapter().isEnabled();
        } catch(SecurityException e) {
            Log2.debug(TransmitterMediator.class.getName(), "Lost Bluetooth Permission/n" + e.getMessage());
            result = false;
        }
        return result;

    }

    @Override
    public boolean isCommunicationLoopEnabled() {
        return m_isCommunicationLoopEnabled;
    }

    @Override
    public void registerCommunicationCallback(ConnectionEventListener eventListener) {
        m_callbacks.add(eventListener);
    }

    @Override
    public void setConnectionCriteriaProvider(ConnectionProvider provider) {
        m_provider = provider;
    }

    /**
     * Intentionally does nothing; the loop is stopped through disableCommunicationLoop.
     */
    @Override
    public void teardown() {

    }

    @Override
    public void unregisterCommunicationCallback(ConnectionEventListener eventListener) {
        // Removes one matching listener; unknown listeners are ignored.
        m_callbacks.remove(eventListener);
    }

    @Override
    public void unsetConnectionCriteriaProvider() {
        m_provider = null;
    }
}
