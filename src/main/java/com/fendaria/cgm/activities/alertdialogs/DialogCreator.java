/*
 * Builds, tracks and tears down alert dialogs through one static DialogStorage shared by all
 * calls. An incoming AlertKind is first turned into an AlertDialogType, which selects the glucose
 * or the fixed dialog builder. Each dialog built for an alert gets a dismiss listener that reports
 * back to the storage, and is then stored.
 */
package com.fendaria.cgm.activities.alertdialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.fendaria.cgm.activities.notifications.VolumeManipulator;
import com.fendaria.cgm.alert.AlertEvent;
import com.fendaria.cgm.model.enums.AlertKind;

/**
 * Utility class to manage showing and dismissing AlertDialogs.
 */
public class DialogCreator {
    static DialogStorage s_dialogStorage = new DialogStorage();

    public static void cancelDialogForAlert(AlertKind alertKind) {
        AlertDialogType alertDialogType = AlertDialogType.fromAlertKind(alertKind);

        // Kinds with no dialog return here, before the sound is stopped, so cancelling them leaves
        // any playing sound untouched.
        if (alertDialogType == null) {
            return;
        }

        VolumeManipulator.stopSound();
        s_dialogStorage.deleteDialog(alertDialogType);
    }

    public static void clearAlerts() {
        VolumeManipulator.stopSound();
        s_dialogStorage.clear();
    }

    public static void createDialogForAlert(final Activity activity, AlertEvent alertEvent, Runnable showEventRunnable) {
        final AlertDialogType alertDialogType = AlertDialogType.fromAlertKind(alertEvent.getAlertKind());

        if (alertDialogType == null) {
            return;
        }

        final Dialog dialog;

        if (alertDialogType.isGlucoseAlert()) {
            dialog = GlucoseAlertDialogCreator.createDialogForGlucoseAlert(activity, alertDialogType,
                    alertEvent.getAlertStateRecord().getEgv(), alertEvent.getAlertStateRecord().getTrendArrow(),
                    showEventRunnable);
        }
        else {
            dialog = FixedAlertDialogCreator.createDialogForFixedAlert(activity, alertDialogType, showEventRunnable);
        }
        // The listener passes both the type and this dialog instance to the storage, so the
        // storage learns which dialog closed and not only its type.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                s_dialogStorage.onDialogDismissed(alertDialogType, dialog);
            }
        });

        s_dialogStorage.addOrReplaceDialog(alertDialogType, dialog);
    }

    public static void createSQLErrorDialog(final Activity activity) {
        // Unlike createDialogForAlert, this method itself sets no dismiss listener and does not
        // pass the returned dialog to s_dialogStorage.
        FixedAlertDialogCreator.createDialogForFixedAlert(activity, AlertDialogType.SQLError, null);
    }

    public static void dismissDialogForActivityOnDestroy(Activity parent) {
        Dialog dialog = s_dialogStorage.getCurrentDialog();

        // Leaves the dialog alone unless it exists, belongs to the activity being destroyed and is
        // still showing.
        if (dialog == null || dialog.getOwnerActivity() == null || !dialog.getOwnerActivity().equals(parent)
                || !dialog.isShowing()) {
            return;
        }

        VolumeManipulator.stopSound();
        // The listener is removed before dismiss so onDialogDismissed is not triggered; the stored
        // entry is instead dropped explicitly by deleteCurrentDialog afterwards.
        dialog.setOnDismissListener(null);
        dialog.dismiss();
        s_dialogStorage.deleteCurrentDialog();
    }
}
