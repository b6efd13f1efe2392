package com.fendaria.cgm.activities.alertdialogs;

import android.app.Dialog;

import com.fendaria.cgm.tech_support_logger.TechSupportLogger;

import java.util.Collection;
import java.util.HashMap;

/**
 * Store the list of dialogs.
 */
public class DialogStorage {
    /**
     * Holds at most one dialog per alert type. Deleting a type stores null under its key instead
     * of removing it, so a key can exist without a dialog.
     */
    private HashMap<AlertDialogType, Dialog> dialogs = new HashMap<AlertDialogType, Dialog>();
    private Dialog                           m_currentDialog             = null;
    private AlertDialogType                  m_currentDialogAlertype     = null;


    /**
     * Add or replace the current dialog for a given alert type.
     */
    public void addOrReplaceDialog(AlertDialogType key, Dialog dialog) {
        // Showing a new dialog for a type logs and dismisses the one it replaces, so two dialogs
        // of the same type are never on screen at once.
        Dialog oldDialog = dialogs.get(key);

        boolean hasOldDialog = oldDialog != null;
        if (hasOldDialog) {
            TechSupportLogger.logAlertDialogDisappearing(key.toString(), -1L);
            if (oldDialog.isShowing()) {
                oldDialog.dismiss();
            }
        }

        // The newest dialog added becomes current, even when it is null (a delete).
        dialogs.put(key, dialog);
        m_currentDialog = dialog;
        m_currentDialogAlertype = key;
    }

    /**
     * Clear the list of dialogs without taking action.
     */
    public void clear() {
        // The current-dialog fields are left as they are, and getCurrentDialog resets them on its
        // next call because the map is then empty.
        dialogs.clear();
    }

    /**
     * Call this when you dismiss a dialog.
     */
    public void deleteCurrentDialog() {
        deleteDialog(m_currentDialogAlertype);
    }

    public void deleteDialog(AlertDialogType alerType) {
        // Goes through the replace path on purpose, so a dialog still showing is dismissed and
        // logged before its slot is set to null.
        addOrReplaceDialog(alerType, null);
    }

    /**
     * Returns the current dialog if it is still stored, otherwise clears the
     * current dialog and returns null.
     */
    public Dialog getCurrentDialog() {
        if (dialogs.isEmpty()) {
            m_currentDialog = null;
            return null;
        }

        Collection<Dialog> collection = dialogs.values();
        for (Dialog dialog : collection) {
            // Null slots left by deletes are skipped, so a current dialog that was deleted or
            // replaced is reported as gone.
            if (dialog != null && m_currentDialog != null && m_currentDialog.equals(dialog)) {
                return dialog;
            }
        }
        m_currentDialog = null;
        return null;
    }

    /**
     * Call this method when onDismiss is called. It will remove the dialog
     * reference (the key/value for the dialog) IF the dialog is the same
     * reference stored in the dialogs dictionary.
     */
    public void onDialogDismissed(AlertDialogType alertType, Dialog dialog) {
        Dialog storedDialog = dialogs.get(alertType);

        // A dismiss from a dialog that has already been replaced must not wipe out its successor,
        // so only the exact stored instance is deleted.
        boolean referencesAreDifferent = storedDialog != dialog;
        if (referencesAreDifferent) {
            return;
        }
        deleteDialog(alertType);
    }
}
