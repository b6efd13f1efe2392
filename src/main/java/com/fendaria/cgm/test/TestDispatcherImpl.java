/*
 * Turns each test request into a call on the app: dispatch hands the request to carryOut, which
 * switches on the request kind, decodes the JSON payload into the type that kind expects and acts
 * on the component container, the two interceptors or the static TimeBase. The value carryOut
 * returns, or null, becomes the success payload, and any exception it throws leaves dispatch
 * unhandled. Time requests change TimeBase's process-wide offset or fixed time, so they affect
 * every later time reading in the app, not just this request. The record requests map the test's
 * record type to a stored class before reading by ID.
 */
package com.fendaria.cgm.test;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.fendaria.cgm.activities.AlertLifecycleCallbacks;
import com.fendaria.cgm.activities.BuildConfig;
import com.fendaria.cgm.activities.MMOLUtil;
import com.fendaria.cgm.activities.OrientationHelper;
import com.fendaria.cgm.activities.notifications.NotificationManager;
import com.fendaria.cgm.activities.notifications.NotificationResources.NotificationType;
import com.fendaria.cgm.alerts.CgmService;
import com.fendaria.cgm.alerts2.AppSettings;
import com.fendaria.cgm.alerts2.SyncStore;
import com.fendaria.cgm.component_provider.ComponentContainer;
import com.fendaria.cgm.component_provider.FaultInjectingShareWebservice;
import com.fendaria.cgm.database.RecordDatabase;
import com.fendaria.cgm.model.AlertStateRecord;
import com.fendaria.cgm.model.CgmCommand;
import com.fendaria.cgm.model.DebugLogRecord;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.GsonFactory;
import com.fendaria.cgm.model.Meter;
import com.fendaria.cgm.model.SensorSession;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.UserAlertProperties;
import com.fendaria.cgm.model.UserEvent;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.AlertSound;
import com.fendaria.cgm.test.api.CalibrationRequest;
import com.fendaria.cgm.test.api.FreezeTimePayload;
import com.fendaria.cgm.test.api.ReadRecordsPayload;
import com.fendaria.cgm.test.api.SelectNumberPickerValuePayload;
import com.fendaria.cgm.test.api.SimConnectCreateRequest;
import com.fendaria.cgm.test.api.SimTxConnect;
import com.fendaria.cgm.test.api.SimTxConnectError;
import com.fendaria.cgm.test.api.TestDispatcher;
import com.fendaria.cgm.test.api.TestRequest;
import com.fendaria.cgm.test.api.TestResponse;
import com.fendaria.cgm.test.api.TranslationPayload;
import com.fendaria.cgm.test.api.model.AlertData;
import com.fendaria.cgm.test.api.model.ConnectionState;
import com.fendaria.cgm.test.api.model.RecordRange;
import com.fendaria.cgm.test.api.model.database_records.AlertSettingRecord;
import com.fendaria.cgm.test.api.model.enums.DatabaseRecordType;
import com.fendaria.cgm.test.api.model.enums.MemoryLevel;
import com.fendaria.cgm.test.api.model.enums.TestAlertSound;
import com.fendaria.cgm.test.api.model.enums.TestAlertType;
import com.fendaria.cgm.test.api.model.enums.TestNotificationType;
import com.fendaria.cgm.test.api.model.enums.TestOrientation;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeBase;
import com.fendaria.cgm.time.TimeSpan;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries out each test request through the app's own components: the simulated transmitter
 * connection, the share webservice's injected faults, the CGM manager, the database, the key
 * values and the time base. A request whose target the app does not have is answered with a
 * failure.
 */
public final class TestDispatcherImpl implements TestDispatcher {
    /**
     * Binary megabyte, 1,048,576 bytes; as a long, its products stay long, so 250 * MEGABYTE is
     * 262,144,000.
     */
    private static final long MEGABYTE = 1024L * 1024L;

    /**
     * These four are set once in the constructor and shared by every request this dispatcher
     * handles.
     */
    private final Context m_context;
    private final ComponentContainer m_components;
    private final SimulatedConnectionManager m_txInterceptor;
    private final FaultInjectingShareWebservice m_shareWSInterceptor;

    public TestDispatcherImpl(Context context, ComponentContainer components,
            SimulatedConnectionManager txInterceptor, FaultInjectingShareWebservice shareWSInterceptor) {
        m_context = context;
        m_components = components;
        m_txInterceptor = txInterceptor;
        m_shareWSInterceptor = shareWSInterceptor;
    }

    /**
     * Decodes the payload with the app's shared Gson; a payload that does not fit the type makes
     * Gson throw, and the request fails.
     */
    private static <T> T parse(TestRequest request, Class<T> type) {
        return GsonFactory.get().fromJson(request.getPayload(), type);
    }

    /**
     * Maps the test's record type to the class the database stores it as; AlertSettings reads
     * UserAlertProperties and CommandQueue reads CgmCommand. Any type not listed throws, so the
     * request fails.
     */
    private static Class<?> getRecordClass(DatabaseRecordType recordType) {
        switch (recordType) {
            case Glucose:
                return Glucose.class;
            case Meter:
                return Meter.class;
            case SensorSession:
                return SensorSession.class;
            case UserEvent:
                return UserEvent.class;
            case AlertSettings:
                return UserAlertProperties.class;
            case AlertState:
                return AlertStateRecord.class;
            case CommandQueue:
                return CgmCommand.class;
            case DebugLog:
                return DebugLogRecord.class;
            default:
                throw new UnsupportedOperationException("The app stores no " + recordType + " records");
        }
    }

    /**
     * Test alert names differ from the app's kinds: LowGlucose becomes UserSelectLowGlucose,
     * SignalLoss becomes OutOfRange. Any other test type throws.
     */
    private static AlertKind getAlertKind(TestAlertType alertType) {
        switch (alertType) {
            case UrgentLowGlucose:
                return AlertKind.UrgentLowGlucose;
            case LowGlucose:
                return AlertKind.UserSelectLowGlucose;
            case HighGlucose:
                return AlertKind.UserSelectHighGlucose;
            case RiseRate:
                return AlertKind.RateUpAlarm;
            case FallRate:
                return AlertKind.RateDownAlarm;
            case SignalLoss:
                return AlertKind.OutOfRange;
            default:
                throw new UnsupportedOperationException("The app has no " + alertType + " alert setting");
        }
    }

    /**
     * Vibrate only and no sound have no test sound; they read back as null.
     */
    private static TestAlertSound getTestAlertSound(AlertSound sound) {
        // Every other AlertSound must have a TestAlertSound with the same name, or valueOf throws
        // IllegalArgumentException.
        return sound == AlertSound.VibrateOnly || sound == AlertSound.None ? null : TestAlertSound.valueOf(sound.name());
    }

    /**
     * Walks the view tree depth-first and adds pickers in child order, so the index in a
     * SelectNumberPickerValue payload counts pickers in this order. It fills and returns the list
     * it is given.
     */
    private static List<NumberPicker> findNumberPickers(View view, List<NumberPicker> pickers) {
        if (view instanceof NumberPicker) {
            pickers.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findNumberPickers(((ViewGroup) view).getChildAt(i), pickers);
            }
        }
        return pickers;
    }

    /**
     * The picker value whose shown text is the given text.
     */
    private static int getPickerValue(NumberPicker picker, String text) {
        // With no displayed values the picker shows its numbers, so min 1, max 3 and text "2" give
        // 2. With displayed values {"10","20","30"} and min 1, text "20" matches shown[1] and
        // gives 1 + 1 = 2.
        String[] shown = picker.getDisplayedValues();
        for (int value = picker.getMinValue(); value <= picker.getMaxValue(); value++) {
            if (text.equals(shown == null ? String.valueOf(value) : shown[value - picker.getMinValue()])) {
                return value;
            }
        }
        // Reached when no value from min to max shows the text, including a picker whose max is
        // below its min.
        throw new IllegalArgumentException("The number picker offers no " + text);
    }

    /**
     * Low gives 52,428,800 bytes and Critical 10,485,760; any other level gets 250 MB.
     */
    private static long getFreeBytes(MemoryLevel level) {
        switch (level) {
            case Low:
                return 50 * MEGABYTE;
            case Critical:
                return 10 * MEGABYTE;
            default:
                return 250 * MEGABYTE;
        }
    }

    private String getTranslation(TranslationPayload translation) {
        // Works on a copy, so the app's own configuration keeps its locale.
        Configuration configuration = new Configuration(m_context.getResources().getConfiguration());
        configuration.setLocale(translation.getLocale());
        Context localized = m_context.createConfigurationContext(configuration);
        // Looks the string up by its resource name in this package. Android's getIdentifier
        // returns 0 for an unknown name, and getString(0) then throws, so the request fails.
        int id = localized.getResources().getIdentifier(translation.getString(), "string",
                m_context.getPackageName());
        return localized.getString(id);
    }

    private List<?> readRecords(DatabaseRecordType recordType, int first, int last) {
        // Passes the first and last IDs through to the database unchanged, with the class from
        // getRecordClass.
        return m_components.getCgmDatabase().readRecordsByID(getRecordClass(recordType), first, last);
    }

    private RecordRange readRecordRange(DatabaseRecordType recordType) {
        RecordDatabase database = m_components.getCgmDatabase();
        Class<?> recordClass = getRecordClass(recordType);
        // The range runs from the lowest to the highest stored ID of that class.
        return new RecordRange(database.readLowestRecordID(recordClass), database.readHighestRecordID(recordClass));
    }

    private Object carryOut(TestRequest request) {
        // The CGM service and its key values are fetched before the switch for every request, even
        // ones that use neither.
        CgmService cgm = m_components.getCgmProvider();
        AppSettings settings = cgm.getKeyValues();
        switch (request.getRequest()) {
            // These cases mark a setup step as done or opted in, so tests skip the screens that
            // would ask.
            case SkipSetupWizard:
                settings.setCompletedInitialSetupWizard(true);
                return null;
            case SkipShareTutorial:
                settings.setCompletedShareTutorial(true);
                return null;
            case SkipCountryPicker:
                settings.setCountryPickerSelected(true);
                return null;
            case CheckLegalAgreements:
                // Returns the stored flag as the payload, where the Skip cases above only set
                // flags.
                return settings.hasAcceptedLegalAgreements();
            case SkipOptIn:
                settings.setUserOptedIn(true);
                return null;
            case SetOptin:
                settings.setUserOptedIn(parse(request, boolean.class));
                return null;
            case ReadOptInStatus:
                return settings.hasUserOptedIn();
            case ReadIfANameValueNeedsUpload:
                return settings.getNamedValueNeedsUpload();
            case ReadLastShareEgvTimestamp:
                return settings.getLastShareEGVTimeStamp();
            case ReadBulkDataQueueSize:
                // Builds a fresh SyncStore over the database for each request and returns how many
                // data posts are queued.
                return SyncStore.create(m_components.getCgmDatabase()).readDataPosts().size();

            case GetTime:
                // Includes any offset or fixed time set by the cases below.
                return TimeBase.currentTimeSeconds();
            case SetTime:
                // Sets the offset so that real time plus offset equals the requested time. For a
                // target of 1,000 s and real time of 900,500 ms, integer division gives 900, so
                // the offset is 100. The sub-second part is dropped.
                TimeBase.setTimeOffsetSeconds(parse(request, long.class)
                        - TimeBase.realTimeMilliseconds() / 1000);
                return null;
            case AccelerateTime:
                // Adds to the existing offset, so two calls of 60 move time forward 120 s.
                TimeBase.addTimeOffsetSeconds(parse(request, long.class));
                return null;
            case FreezeTime:
                FreezeTimePayload freeze = parse(request, FreezeTimePayload.class);
                // A frozen time stays put until a later FreezeTime with freezing off removes it.
                if (freeze.shouldFreezeTime()) {
                    TimeBase.setFixedTimeSeconds(freeze.getSecondsToFreezeAt());
                } else {
                    TimeBase.removeFixedTime();
                }
                return null;

            case EnableTransmitterService:
                m_txInterceptor.enableCommunicationLoop();
                return null;
            case DisableTransmitterService:
                m_txInterceptor.disableCommunicationLoop();
                return null;
            case SimulateConnectionCreated:
                return m_txInterceptor.simulateConnectionCreate(parse(request, SimConnectCreateRequest.class));
            case SimulateConnectionSuccessEvent:
                m_txInterceptor.simulateConnectionSuccess(parse(request, SimTxConnect.class));
                return null;
            case SimulateConnectionSuccessEvents:
                // The TypeToken keeps the element type, which a plain Class cannot express for
                // ArrayList<SimTxConnect>. The events are applied in list order.
                ArrayList<SimTxConnect> connections = GsonFactory.get().fromJson(request.getPayload(),
                        new TypeToken<ArrayList<SimTxConnect>>() {}.getType());
                for (SimTxConnect connection : connections) {
                    m_txInterceptor.simulateConnectionSuccess(connection);
                }
                return null;
            case SimulateConnectionErrorEvent:
                m_txInterceptor.simulateConnectionError(parse(request, SimTxConnectError.class));
                return null;
            case SimulateIntervalEvent:
                m_txInterceptor.simulateInterval();
                return null;
            case SimulateIncompatibleTransmitter:
                m_txInterceptor.simulateIncompatibleTransmitter();
                return null;
            case GetCurrentConnectionState:
                // Pairs the app's transmitter ID with the interceptor's error count and last
                // success time, stamped with the current TimeBase time.
                return new ConnectionState(cgm.getTransmitterInfo().getTransmitterId().toString(),
                        m_txInterceptor.getConnectionErrorCount(), m_txInterceptor.getLastConnectionSuccessTime(),
                        TimeBase.currentTimeSeconds());
            case SetTransmitterID:
                cgm.setTransmitterId(new TransmitterId(parse(request, String.class)));
                return null;
            case GetAuthenticationKey:
                // Reads the key from the latest Bluetooth device record the data layer holds.
                return m_components.getCgmDal().getLatestBluetoothDeviceRecord().getAppAuthenticationPrimaryKey();

            case SetInternet:
                // These only change what the faulting share webservice reports. The real network
                // is untouched.
                m_shareWSInterceptor.setInternetAvailable(parse(request, boolean.class));
                return null;
            case SetServerAvailable:
                m_shareWSInterceptor.setServerAvailable(parse(request, boolean.class));
                return null;
            case MockLoginLockout:
                m_shareWSInterceptor.mockServerLockout();
                return null;

            case SendCalibration:
                CalibrationRequest calibration = parse(request, CalibrationRequest.class);
                SystemTime sessionStart = cgm.getSensorInsertionTime();
                // Without a started session there is no start time to add the offset to, so the
                // request fails.
                if (sessionStart.equals(SystemTime.Unknown)) {
                    throw new IllegalStateException("No sensor session is started");
                }
                // The calibration time is session start plus the payload's offset in seconds:
                // start 10,000 and offset 7,200 give 17,200.
                cgm.calibrate(calibration.getValue(),
                        new SystemTime(sessionStart.getTimeInSeconds() + calibration.getSessionOffset()));
                return null;
            case StartSession:
                cgm.startSensor(SystemTime.getCurrentSystemTime());
                return null;
            case StopSession:
                cgm.stopSensor(SystemTime.getCurrentSystemTime());
                return null;

            case ReadRecords:
                ReadRecordsPayload read = parse(request, ReadRecordsPayload.class);
                // Reads only the IDs in the payload's range.
                return readRecords(read.getRecordType(), read.getRecordRange().getFirstRecordID(),
                        read.getRecordRange().getLastRecordID());
            case ReadRecordIndexRange:
                return readRecordRange(parse(request, DatabaseRecordType.class));
            // Braces give recordType its own scope, so the next case can declare the same name.
            case ReadAllRecords: {
                DatabaseRecordType recordType = parse(request, DatabaseRecordType.class);
                RecordRange range = readRecordRange(recordType);
                return readRecords(recordType, range.getFirstRecordID(), range.getLastRecordID());
            }
            case ReadLatestRecord: {
                DatabaseRecordType recordType = parse(request, DatabaseRecordType.class);
                // Reads only the highest ID; an empty list becomes null, and success(null) then
                // sends no payload.
                int last = readRecordRange(recordType).getLastRecordID();
                List<?> records = readRecords(recordType, last, last);
                return records.isEmpty() ? null : records.get(0);
            }
            case RealDatabaseCorruption:
                m_components.getCgmDatabase().realDatabaseCorruptionError();
                return null;
            case SetDiskSpace:
                // Final, so the lambda can capture it; the health checker then sees this fixed
                // free space until another SetDiskSpace.
                final long freeBytes = getFreeBytes(parse(request, MemoryLevel.class));
                m_components.getSystemHealthChecker().setDiskSpaceProvider(() -> freeBytes);
                return null;

            case ReadAlertSetting: {
                TestAlertType alertType = parse(request, TestAlertType.class);
                UserAlertProperties alert = cgm.getAlertSettings().getAlertProperties(getAlertKind(alertType));
                // Rebuilds the app's alert properties in test terms, with repeat time in minutes
                // and the sound as a test sound name.
                return new AlertSettingRecord(alert.getRecordedTimeStamp().getTimeInSeconds(), alertType,
                        alert.isDaytimeAlert(), alert.getThreshold(), alert.getRepeatTime().getTotalMinutes(),
                        alert.isEnabled(), getTestAlertSound(alert.getAlertSound()));
            }
            case ModifyAlertSetting: {
                AlertData alert = parse(request, AlertData.class);
                // Starts from the current properties, so the new setting keeps every field it does
                // not set. The threshold is always replaced, and the repeat time only when the
                // payload flags it as set.
                UserAlertProperties.Builder modified = new UserAlertProperties.Builder(cgm.getAlertSettings()
                        .getAlertProperties(getAlertKind(alert.getAlertType()))).setThreshold(alert.getNewValue());
                if (alert.isRepeatTimeSet()) {
                    modified.setRepeatTime(TimeSpan.FromMinutes(alert.getRepeatTimeMinutes()));
                }
                cgm.updateAlertSettings(modified.build());
                return null;
            }
            case SendNotification:
                // Shown as the app shows an alert's first notification, on the main thread.
                final NotificationType notification =
                        NotificationType.valueOf(parse(request, TestNotificationType.class).name());
                // The request returns once the post is queued, before the notification is shown.
                new Handler(Looper.getMainLooper()).post(() -> NotificationManager.sendNotification(notification, 1));
                return null;
            case SetBluetooth:
                if (parse(request, boolean.class)) {
                    // Only asks the adapter to change state, and returns without waiting for the
                    // change.
                    BluetoothAdapter.getDefaultAdapter().enable();
                } else {
                    BluetoothAdapter.getDefaultAdapter().disable();
                }
                return null;
            case SetMockOrientation:
                // Converted by name, so each TestOrientation needs a matching Orientation
                // constant.
                OrientationHelper.setMockOrientation(
                        OrientationHelper.Orientation.valueOf(parse(request, TestOrientation.class).name()));
                return null;
            case SelectNumberPickerValue:
                SelectNumberPickerValuePayload pick = parse(request, SelectNumberPickerValuePayload.class);
                Activity screen = AlertLifecycleCallbacks.getCurrentActivity();
                // Uses the activity that is current when the request arrives; an index past the
                // pickers found throws.
                final NumberPicker picker = findNumberPickers(screen.getWindow().getDecorView(), new ArrayList<>())
                        .get(pick.getNumberPickerIndex());
                final int value = getPickerValue(picker, pick.getValueToSelect());
                // The value is found on this thread but set on the picker's UI thread, after this
                // request returns.
                picker.post(() -> picker.setValue(value));
                return null;
            case BuildType:
                return BuildConfig.BUILD_TYPE;

            case MMOlValue:
                // Converts the payload's integer into the text the app would display for it.
                return MMOLUtil.getDisplayValue(parse(request, int.class));
            case GetStringTranslation:
                return getTranslation(parse(request, TranslationPayload.class));
            case CrashTheApp:
                // Thrown out of dispatch like any failing request.
                throw new TestException("Crash requested by the test API");
            default:
                // Reached by request kinds that have no case above.
                throw new UnsupportedOperationException(request.getRequest() + " is not supported by this app");
        }
    }

    /**
     * A request that fails throws; the socket server answers it with a failure.
     */
    @Override
    public TestResponse dispatch(TestRequest testRequest) {
        // A null result gives a success with no payload; exceptions are not caught here.
        return TestResponse.success(carryOut(testRequest));
    }
}
