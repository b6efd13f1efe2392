package com.fendaria.cgm.activities.notifications;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

import com.fendaria.cgm.activities.ActivitiesConnections;
import com.fendaria.cgm.activities.MeterEntryActivity;
import com.fendaria.cgm.activities.TheApplicationContext;
import com.fendaria.cgm.activities.notifications.NotificationResources.NotificationType;
import com.fendaria.cgm.alert2.AlertType;
import com.fendaria.cgm.alerts.enums.EventSubType;
import com.fendaria.cgm.alerts.enums.EventType2;
import com.fendaria.cgm.presentation.settings.UserEventWrapper;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.tech_support_logger.TechSupportLogger;

import java.security.SecureRandom;

/**
 * BroadcastReceiver used to handle notification events.
 */
public class NotificationCallbackReceiver extends BroadcastReceiver
{
    public static final String ACTION_NOTIFICATION_SWIPED = "NOTIFICATION_SWIPED";
    public static final String ACTION_NOTIFICATION_TAPPED = "NOTIFICATION_TAPPED";
    public static final String ACTION_NOTIFICATION_ACKNOWLEDGED = "NOTIFICATION_ACKNOWLEDGED";
    public static final String ACTION_LOG_CARBS = "NOTIFICATION_LOG_CARBS";
    public static final String ACTION_LOG_INSULIN = "NOTIFICATION_LOG_INSULIN";
    public static final String ACTION_JUMP_TO_METER_ENTRY = "NOTIFICATION_METER_ENTRY";

    private static final String ALERT_KIND_EXTRA = "AlertKind";

    private static final String INTERNALCHECK = "INTERNALCHECK";

    private static final String CALLBACK_TOKEN_EXTRA = "CallbackToken";

    /**
     * The token is random per process, so broadcasts built before a restart no longer match it and
     * are ignored by onReceive.
     */
    private static final String s_callbackToken = createCallbackToken();

    private static OnAcknowledge m_onAcknowledge;

    private Intent m_alertIntent;
    
    public static Boolean m_meterEntryCalled = false;

    private static String createCallbackToken()
    {
        final byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Gets an Intent used for handling the notification acknowledge button tap.
     * @param alertKind - The alert kind that the notification represents.
     * @return a PendingIntent that can be added to a notification.
     */
    public static PendingIntent getAcknowledgeIntent(final AlertType alertKind)
    {
        return getPendingIntent(ACTION_NOTIFICATION_ACKNOWLEDGED, alertKind);
    }

    /**
     * Gets an Intent used for handling the log carbs button tap.
     * @param alertKind - The alert kind that the notification represents.
     * @return a PendingIntent that can be added to a notification.
     */
    public static PendingIntent getLogCarbsIntent(final AlertType alertKind)
    {
        return getPendingIntent(ACTION_LOG_CARBS, alertKind);
    }

    /**
     * Gets an Intent used for handling the log insulin button tap.
     * @param alertKind - The alert kind that the notification represents.
     * @return a PendingIntent that can be added to a notification.
     */
    public static PendingIntent getLogInsulinIntent(final AlertType alertKind)
    {
        return getPendingIntent(ACTION_LOG_INSULIN, alertKind);
    }

    /**
     * Gets an Intent used for handling the meter entry button tap.
     * @param alertKind - The alert kind that the notification represents.
     * @return a PendingIntent that can be added to a notification.
     */
    public static PendingIntent getMeterEntryIntent(final AlertType alertKind)
    {
        return getPendingIntent(ACTION_JUMP_TO_METER_ENTRY, alertKind);
    }

    /**
     * Gets an Intent used for handling the notification swipe.
     *
     * @param alertKind - The alert kind that the notification represents.
     * @return a PendingIntent that can be added to a notification
     */
    public static PendingIntent getSwipeIntent(final AlertType alertKind)
    {
        return getPendingIntent(ACTION_NOTIFICATION_SWIPED, alertKind);
    }

    /**
     * Gets an Intent used for handling the notification tap.
     *
     * @param alertKind - The alert kind that the notification represents.
     * @return a PendingIntent that can be added to a notification.
     */
    public static PendingIntent getTapIntent(final AlertType alertKind)
    {
        return getPendingIntent(ACTION_NOTIFICATION_TAPPED, alertKind);
    }

    /**
     * Responds to the acknowledge button by notifying the acknowledge callback.
     *
     * @param intent - The Intent received by the BroadcastReceiver.
     */
    private void onReceiveAcknowledge(final Intent intent)
    {
        final String alertKind = intent.getStringExtra(ALERT_KIND_EXTRA);
        final AlertType alertType = AlertType.valueOf(alertKind);
        // m_onAcknowledge is only set by setup; an acknowledge received before setup throws
        // NullPointerException.
        m_onAcknowledge.onAcknowledge(alertType);

        // log alert acknowledged
        TechSupportLogger.logAlertAcknowledged(AlertKind.valueOf(alertKind));
    }

    /**
     * Responds to the log carbs button by logging a carbs event.
     *
     * @param intent - The Intent received by the BroadcastReceiver.
     */
    private void onReceiveLogCarbs(final Intent intent)
    {
        onReceiveLogEvent(intent, EventType2.Carbs);
    }

    /**
     * Logs a user event of the given type and acknowledges the alert.
     *
     * @param intent - The Intent received by the BroadcastReceiver.
     */
    private void onReceiveLogEvent(final Intent intent, EventType2 eventType)
    {
        final UserEventWrapper userEvent = new UserEventWrapper(eventType,
                                                                EventSubType.EventSubTypeNone,
                                                                SystemTime.getCurrentSystemTime(), 0);
        ActivitiesConnections.instance().getCgmPresentationExtension().setUserEvent(userEvent);

        // Acknowledge the alert
        onReceiveAcknowledge(intent);
    }

    /**
     * Responds to the log insulin button by logging an insulin event.
     *
     * @param intent - The Intent received by the BroadcastReceiver.
     */
    private void onReceiveLogInsulin(final Intent intent)
    {
        onReceiveLogEvent(intent, EventType2.Insulin);
    }

    /**
     * Responds to the notification Swipe by logging the alert as cancelled.
     */
    private void onReceiveSwipe()
    {
        // log alert cancelled
        TechSupportLogger.logAlertCancelled(AlertKind.valueOf(m_alertIntent.getStringExtra(ALERT_KIND_EXTRA)));
    }

    /**
     * Responds to the notification Tap by opening the meter entry screen or the app.
     *
     * @param intent - The Intent received by the BroadcastReceiver.
     */
    private void onReceiveTap(final Intent intent)
    {
        // Build the target intent and be sure to pass the launched from
        // notification flag along.
        final Context context = TheApplicationContext.getApplicationContext();
        final PackageManager pm = context.getPackageManager();

        final String alertKind = intent.getStringExtra(ALERT_KIND_EXTRA);
        final AlertType alertType = AlertType.valueOf(alertKind);
        Intent launchIntent;
        switch (alertType)
        {
            // Calibration-style alerts open meter entry directly; every other alert opens the
            // app's launcher activity.
            case FingerStickRequest:
            case CalibrationRequired:
            case DualBloodDrop:
            case OneOfTwoDrops:
            {
                launchIntent = new Intent(context, MeterEntryActivity.class);
                launchIntent.putExtra("LAUNCHED_FROM_NOTIFICATION", true);
                break;
            }
            default:
            {
                // if the alert was not in the list above, launch the app with the INTERNALCHECK extra set.
                launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());

                // Put INTERNALCHECK extras into a bundle
                final Bundle extraBundle = new Bundle();
                extraBundle.putString(INTERNALCHECK, "true");

                // pass the bundle on to the launchIntent
                launchIntent.putExtras(extraBundle);
                break;
            }
        }

        // log alert acknowledged
        TechSupportLogger.logAlertAcknowledged(AlertKind.valueOf(alertKind));

        // Start in a new, cleared task
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Fire the intent
        context.startActivity(launchIntent);
    }

    /**
     * Registers a BroadcastReceiver to handle notification interactions.
     * See {@link OnAcknowledge} for details about acknowledge
     * callback.
     */
    public static void setup(final OnAcknowledge onAcknowledge)
    {
        m_onAcknowledge = onAcknowledge;

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_NOTIFICATION_SWIPED);
        intentFilter.addAction(ACTION_NOTIFICATION_TAPPED);
        intentFilter.addAction(ACTION_NOTIFICATION_ACKNOWLEDGED);
        intentFilter.addAction(ACTION_LOG_CARBS);
        intentFilter.addAction(ACTION_LOG_INSULIN);
        intentFilter.addAction(ACTION_JUMP_TO_METER_ENTRY);
        // A new receiver is registered on every call, so calling setup twice delivers each
        // broadcast twice.
        TheApplicationContext.getApplicationContext().registerReceiver(
                new NotificationCallbackReceiver(), intentFilter);
    }

    /**
     * Method called by the broadcast receiver to handle the received Intent.
     * @param context - The broadcast receiver context.
     * @param intent - The received Intent.
     */
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        // only handle intents built by getPendingIntent
        if (!s_callbackToken.equals(intent.getStringExtra(CALLBACK_TOKEN_EXTRA)))
        {
            return;
        }

        // keep track of the alert intent
        m_alertIntent = intent;
        // AlertType.valueOf throws on an unknown or empty name, so the notification is not cleared
        // and no action runs for such an intent.
        final NotificationType type = NotificationType.fromAlertKind(AlertType.valueOf(intent.getStringExtra(ALERT_KIND_EXTRA)));
        if (type != null)
        {
            NotificationManager.clearNotification(type);
        }
        // Sound is silenced and volume restored for every action, including a swipe, before the
        // action-specific handling.
        VolumeManipulator.remutePhoneImmediately();
        VolumeManipulator.stopSound();

        // Handle notification events
        switch (intent.getAction())
        {
            case ACTION_NOTIFICATION_SWIPED:
                onReceiveSwipe();
                break;
            case ACTION_NOTIFICATION_TAPPED:
            // Meter entry intents are normally built with PendingIntent.getActivity and so never
            // reach this receiver; this case only covers a broadcast carrying that action.
            case ACTION_JUMP_TO_METER_ENTRY:
                onReceiveTap(intent);
                break;
            case ACTION_NOTIFICATION_ACKNOWLEDGED:
                onReceiveAcknowledge(intent);
                break;
            case ACTION_LOG_CARBS:
                onReceiveLogCarbs(intent);
                break;
            case ACTION_LOG_INSULIN:
                onReceiveLogInsulin(intent);
                break;
        }
    }

    /**
     * Gets a PendingIntent instance.
     * @param action - The action string associated with the Intent.
     * @return The built PendingIntent.
     */
    private static PendingIntent getPendingIntent(final String action, final AlertType alertKind)
    {
        PendingIntent pendingIntent;
        final Context context = TheApplicationContext.getApplicationContext();
        if(action.equals(ACTION_JUMP_TO_METER_ENTRY))
        {
            // This flag is set whenever a meter entry intent is built, not when it is tapped;
            // nothing here ever resets it to false.
            m_meterEntryCalled = true;
            Intent meterEntryLaunchIntent = new Intent(action, null, context, MeterEntryActivity.class);
            meterEntryLaunchIntent.putExtra("LAUNCHED_FROM_NOTIFICATION", true);

            // log alert acknowledged
            if (alertKind != null)
            {
                TechSupportLogger.logAlertAcknowledged(alertKind.toInternal());
            }

            // The request code is the alert ordinal so each alert kind gets its own PendingIntent;
            // a null kind shares -1. Flags 0 keeps any existing matching PendingIntent's extras
            // unchanged.
            pendingIntent = PendingIntent.getActivity(context, alertKind != null ? alertKind.ordinal() : -1, meterEntryLaunchIntent, 0);
        }
        else
        {
            final Intent intent = new Intent(action);
            // Restricting the package keeps the broadcast inside this app; the token check in
            // onReceive is a second guard.
            intent.setPackage(context.getPackageName());
            // A null kind is sent as "", which AlertType.valueOf rejects in onReceive with an
            // IllegalArgumentException.
            intent.putExtra(ALERT_KIND_EXTRA, alertKind != null ? alertKind.name() : "");
            intent.putExtra(CALLBACK_TOKEN_EXTRA, s_callbackToken);
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
            // action and request code, so the latest token and alert kind always win.
            pendingIntent = PendingIntent.getBroadcast(context, alertKind != null ? alertKind.ordinal() : -1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    /**
     * Base class used to receive callbacks when the notification acknowledge button is tapped.
     */
    public abstract static class OnAcknowledge
    {
        /**
         * Called once per acknowledge, carbs or insulin action with the alert type parsed from the
         * intent.
         */
        protected abstract void onAcknowledge(AlertType type);
    }
}
