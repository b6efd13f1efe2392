/*
 * Wraps a connection to a health data store with three asynchronous entry points: checking
 * permissions, connecting for reads or writes, and requesting permissions through a dialog. Each
 * entry point stores its callback, sets a mode flag and connects. The shared connection listener
 * then reads those flags to decide whether to query grants, show the permission request, or route
 * a failure. The permission key set is static and filled once, so every instance asks for the same
 * blood glucose write permission. Results reach callers only through SHealthCallback.
 */
package com.fendaria.cgm.activities.shealth;

import android.app.Activity;
import android.content.Context;

import com.fendaria.cgm.activities.TheApplicationContext;
import com.fendaria.cgm.logging.Log2;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataService;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SHealthAdapter {
    private static final boolean IS_TEST_ENABLED = false;
    /**
     * Guards the static key set so that later instances do not add the key again.
     */
    private static boolean s_keysAdded = false;

    HealthPermissionManager m_pmsManager;
    static final Set<HealthPermissionManager.PermissionKey> m_permissionKeySet = new HashSet<HealthPermissionManager.PermissionKey>();

    Activity m_activity;
    SHealthCallback m_checkCallback;
    SHealthCallback m_requestCallback;

    public HealthDataStore dataStore;
    private HealthDataResolver resolver;
    private HealthDataService healthDataService;

    /**
     * Mode flags set by the public entry points and read by the connection listener; they decide
     * which callback gets each result.
     */
    boolean REQUESTING_PERMISSIONS = false;
    boolean CHECKING_PERMISSIONS = false;
    boolean CONNECTING_FOR_READ_WRITE = false;

    private final HealthDataStore.ConnectionListener mConnectionListener = new HealthDataStore.ConnectionListener() {

        @Override
        public void onConnected() {

            try {
                // Checking or read/write mode only queries the current grants. Any key mapped to
                // false reports not acquired.
                if (CHECKING_PERMISSIONS || CONNECTING_FOR_READ_WRITE) {

                    final java.util.Map<HealthPermissionManager.PermissionKey, Boolean> acquiredMap = m_pmsManager.isPermissionAcquired(m_permissionKeySet);
                    if (acquiredMap.containsValue(false)) {
                        m_checkCallback.onPermissionsNotAcquired();
                    } else {
                        m_checkCallback.onPermissionsAcquired();
                    }
                } else {
                    try {
                        // Request mode shows the permission dialog over m_activity; the outcome
                        // arrives later in mPermissionListener.
                        m_pmsManager.requestPermissions(m_permissionKeySet, m_activity)
                                .setResultListener(mPermissionListener);
                    } catch (Exception e) {
                        Log2.error("S Health", "S Health Permission Request error: " + e.getClass().getName() + " - " + e.getMessage());
                    }
                }
            } finally {
                // Check and request connections are closed here once handled, and both flags are
                // reset. A read/write connection is not closed here and is ended through
                // disconnect.
                if (REQUESTING_PERMISSIONS || CHECKING_PERMISSIONS) {
                    REQUESTING_PERMISSIONS = false;
                    CHECKING_PERMISSIONS = false;
                    dataStore.disconnectService();
                }
            }

        }

        @Override
        public void onConnectionFailed(HealthConnectionErrorResult error) {
            String errStr = "NONE";
            // Maps the numeric error code to a label used only for the log line. Codes not listed
            // are logged as undocumented.
            switch (error.getErrorCode()) {
                case -1:
                    errStr = "SUCCESS";
                    break;
                case 1:
                    errStr = "CONNECTION FAILURE";
                    break;
                case 3:
                    errStr = "OLD_VERSION_SDK";
                    break;
                case 4:
                    errStr = "OLD_VERSION_PLATFORM";
                    break;
                case 2:
                    errStr = "PLATFORM_NOT_INSTALLED";
                    break;
                case 6:
                    errStr = "PLATFORM_DISABLED";
                    break;
                case 9:
                    errStr = "USER_AGREEMENT_NEEDED";
                    break;
                case 5:
                    errStr = "TIMEOUT";
                    break;
                case 8:
                    errStr = "PLATFORM_SIGNATURE_FAILURE";
                    break;
                case -2:
                    errStr = "PLATFOR_INITIALIZING";
                    break;
                case 7:
                    errStr = "USER_PASSWORD_NEEDED";
                    break;
                case -3:
                    errStr = "USER_PASSWORD_POPUP";
                    break;
                case 0:
                    errStr = "UNKNOWN";
                    break;
                default:
                    errStr = "UNDOCUMENTED_ERROR_CODE";
                    break;
            }

            Log2.error("S Health", "Connect to S Health failed:" + errStr);

            // Failures go to the request callback while a permission request is pending. Otherwise
            // they go to the check callback, which both check and read/write modes set.
            if (!REQUESTING_PERMISSIONS)
                m_checkCallback.onConnectionFailed(error);
            else
                m_requestCallback.onConnectionFailed(error);
        }

        @Override
        public void onDisconnected() {
        }
    };

    final HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> mPermissionListener = new HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult>() {
        @Override
        public void onResult(HealthPermissionManager.PermissionResult result) {

            Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = result.getResultMap();

            // Check whether the permissions that this application needs are acquired
            if (resultMap.values().contains(Boolean.FALSE)) {
                m_requestCallback.onPermissionsNotAcquired();
            } else {
                m_requestCallback.onPermissionsAcquired();
            }
        }
    };

    public SHealthAdapter(Context context) {
        // Because the set is static, only the first instance adds the blood glucose write
        // permission.
        if (!s_keysAdded) {
            m_permissionKeySet.add(new HealthPermissionManager.PermissionKey("com.samsung.health.blood_glucose", HealthPermissionManager.PermissionType.WRITE));

            s_keysAdded = true;
        }

        this.healthDataService = new HealthDataService();
        // The store reports connection events to mConnectionListener, and the resolver and
        // permission manager work over this same store.
        this.dataStore = new HealthDataStore(context, mConnectionListener);
        this.resolver = new HealthDataResolver(this.dataStore, null);
        this.m_pmsManager = new HealthPermissionManager(this.dataStore);

        try {
            // An initialization failure is logged and swallowed, so the adapter is still
            // constructed.
            healthDataService.initialize(TheApplicationContext.getApplicationContext());
        } catch (Exception e) {
            Log2.error("S Health", " S Health  data service initialization error: " + e.getMessage());
            e.printStackTrace();
        }

    }

    private void connectDataStore() {
        try {
            dataStore.connectService();
        } catch(IllegalStateException e) {
            Log2.info(SHealthAdapter.class.getCanonicalName(), "S-Health Connection failed " + e.getMessage());
            mConnectionListener.onConnectionFailed(new HealthConnectionErrorResult(1, true));
        }
    }

    public void checkPermissions(SHealthCallback callback) {
        // The callback is stored before connecting because onConnected reads it.
        m_checkCallback = callback;
        CHECKING_PERMISSIONS = true;

        connectDataStore();
    }

    public void connectForReadOrWrite(SHealthCallback callback) {
        CONNECTING_FOR_READ_WRITE = true;
        m_checkCallback = callback;
        connectDataStore();
    }

    public void disconnect() {
        dataStore.disconnectService();
    }

    public HealthDataResolver getResolver() {
        return resolver;
    }

    public void requestPermissions(SHealthCallback callback, Activity activity) {
        // The activity is kept so that it can host the permission dialog once connected.
        m_activity = activity;
        m_requestCallback = callback;
        REQUESTING_PERMISSIONS = true;

        connectDataStore();
    }

    public interface SHealthCallback {
        void onPermissionsAcquired();

        void onPermissionsNotAcquired();

        void onConnectionFailed(HealthConnectionErrorResult err);
    }


}
