/*
 * Connects the alert manager to system notifications. initialize registers an acknowledge
 * callback, clears every notification type, then posts a notification for each active alert
 * currently on display. Alerts become notification types through fromAlertKind, and alerts without
 * a matching type are skipped.
 */
package com.fendaria.cgm.activities.notifications;

import com.fendaria.cgm.activities.notifications.NotificationResources.NotificationType;
import com.fendaria.cgm.alert.AlertEvent;
import com.fendaria.cgm.alert.AlertManager;
import com.fendaria.cgm.alert2.AlertType;

public class NotificationSystem
{
    public static void clearAllNotifications()
    {
        // Clears every type, including ones no alert maps to, such as SQLError.
        for (final NotificationType type : NotificationType.values())
        {
            NotificationManager.clearNotification(type);
        }
    }

    public static void clearNotification(final AlertType alertType)
    {
        final NotificationType type = NotificationType.fromAlertKind(alertType);

        if (type != null)
        {
            NotificationManager.clearNotification(type);
        }
    }

    public static void initialize(final AlertManager alertManager)
    {
        NotificationCallbackReceiver.setup(new NotificationCallbackReceiver.OnAcknowledge()
        {
            @Override
            protected final void onAcknowledge(final AlertType alertType)
            {
                clearNotification(alertType);
                // The alert type is converted back to the manager's internal kind before it is
                // acknowledged.
                alertManager.acknowledgeAlert(alertType.toInternal());
            }
        });

        // Clearing first removes any leftover notifications before the active alerts are posted
        // again.
        clearAllNotifications();

        for (final AlertEvent alertEvent : alertManager.getAlertsCurrentlyOnDisplay())
        {
            if (alertEvent.isActive()) {
                sendNotification(alertEvent);
            }
        }
    }

    public static void sendNotification(final AlertEvent alert)
    {
        final NotificationType type = NotificationType.fromAlertKind(
            AlertType.fromInternal(alert.getAlertKind())
        );

        if (type != null)
        {
            NotificationManager.sendNotification(type, alert.getAlertStateRecord().getDisplayedCount());
        }
    }
}
