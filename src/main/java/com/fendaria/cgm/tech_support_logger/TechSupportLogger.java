package com.fendaria.cgm.tech_support_logger;

import com.fendaria.cgm.alerts2.CgmDatabase;
import com.fendaria.cgm.egv.GlucoseDisplay;
import com.fendaria.cgm.alert2.AlertType;
import com.fendaria.cgm.eventlog.DisplayNameProvider;
import com.fendaria.cgm.model.BluetoothDeviceRecord;
import com.fendaria.cgm.model.PhoneInformation;
import com.fendaria.cgm.model.TechSupportLogRecord;
import com.fendaria.cgm.model.TransmitterInfo;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.AlertSound;
import com.fendaria.cgm.model.enums.AlertSoundFailureType;
import com.fendaria.cgm.model.enums.InteractionType;
import com.fendaria.cgm.model.enums.SpeakerType;
import com.fendaria.cgm.model.enums.TechSupportActivityType;
import com.fendaria.cgm.tech_support_logger.JSONObjects.AlertAcknowledgedJSON;
import com.fendaria.cgm.tech_support_logger.JSONObjects.AlertClearedJSON;
import com.fendaria.cgm.tech_support_logger.JSONObjects.AlertFailedJSON;
import com.fendaria.cgm.tech_support_logger.JSONObjects.AlertReceivedJSON;
import com.fendaria.cgm.tech_support_logger.JSONObjects.BatteryStatusJSON;
import com.fendaria.cgm.tech_support_logger.JSONObjects.BluetoothDeviceJSON;
import com.fendaria.cgm.tech_support_logger.JSONObjects.ButtonTextJSON;
import com.fendaria.cgm.tech_support_logger.JSONObjects.DialogAppearingJSON;
import com.fendaria.cgm.tech_support_logger.JSONObjects.DialogDisappearingJSON;
import com.fendaria.cgm.tech_support_logger.JSONObjects.EGVCircleUpdateJSON;
import com.fendaria.cgm.tech_support_logger.JSONObjects.JSONHelperBase;
import com.fendaria.cgm.tech_support_logger.JSONObjects.LowMemoryJSON;
import com.fendaria.cgm.tech_support_logger.JSONObjects.QuickGlanceUpdateJSON;
import com.fendaria.cgm.tech_support_logger.JSONObjects.ScreenAppearingJSON;
import com.fendaria.cgm.tech_support_logger.JSONObjects.ScreenDisappearingJSON;
import com.fendaria.cgm.tech_support_logger.JSONObjects.StateCheckJSON;
import com.fendaria.cgm.tech_support_logger.JSONObjects.TextualCircleUpdateJSON;
import com.fendaria.cgm.tech_support_logger.JSONObjects.TransmitterInfoJSON;
import com.fendaria.cgm.tech_support_logger.JSONObjects.UserDataEntryJSON;
import com.fendaria.cgm.time.TimeSpan;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes records to the Tech Support Log table in the database.
 */
public class TechSupportLogger {
    /** Private strings for Place Holders in the IndicatorList for Circle Updates. */
    private static final String CALIBRATION_BADGE = "CalibrationBadge";

    private static final String PHONE_MUTED = "PhoneMuted";

    /** Used to separate Alerts and Popup dialogs in the tech Support Log */
    private static final String ALERT_PREFIX = "Alert: ";
    private static final String POPUP_PREFIX = "Popup: ";

    /**
     * This is shared by every log method. It is null until initialize() is called.
     */
    private static CgmDatabase m_dal;


    /**
     * Builds the list of indicators that are added to the JSON Object of circle updates.
     * @param includeCalibrationBadge True if the calibration badge is displayed
     * @param shareState the current Share state
     * @return the list of indicators that are currently showing.
     */
    private static List<String> getListOfIndicatorsForCircleUpdate(
        boolean includeCalibrationBadge, ShareStateType shareState)
    {
        // A new list is built on each call, so the JSON object owns its copy of the indicators.
        List<String> list = new ArrayList<String>();
        if (includeCalibrationBadge)
        {
            list.add(CALIBRATION_BADGE);
        }
        // The share state is always the last entry and is always present. The calibration badge,
        // when shown, comes first, giving for example ["CalibrationBadge", "ShareEnabled"]. The
        // enum constant names are written as they stand, so renaming a ShareStateType value
        // changes the logged text.
        list.add(shareState.name());

        return list;
    }

    /**
     * Convert the InteractionType type to the Subtype value we write into the database.
     * @param interactionType the interaction type seen by the OS
     * @return The subtype we write into our Tech Support Log
     */
    private static TechSupportLogSubtype getTechSupportSubtypeFromInteractionType(InteractionType interactionType)
    {
        // Any InteractionType other than the three listed is logged with EmptySubtype instead of
        // failing.
        TechSupportLogSubtype retVal = TechSupportLogSubtype.EmptySubtype;

        switch (interactionType)
        {
            case ScreenOn:
                retVal = TechSupportLogSubtype.InteractionType_ScreenOn;
                break;
            case ScreenOff:
                retVal = TechSupportLogSubtype.InteractionType_ScreenOff;
                break;
            case UserPresent:
                retVal = TechSupportLogSubtype.InteractionType_UserPresent;
                break;
        }

        return retVal;
    }

    /**
     * Initialize our class to be able to commit data to the database
     * @param cgmDal the database that contains our tech Support Log
     */
    public static void initialize(CgmDatabase cgmDal)
    {
        // This must run before the first log call. A later call replaces the database for every
        // following record, since the field is static and shared.
        m_dal = cgmDal;
    }

    /**
     * Common entry point to do our generic log without needing to refer to toJSON()
     * @param type
     * @param subtype
     * @param logMessage
     */
    private static void log(
        TechSupportActivityType type,
        TechSupportLogSubtype subtype,
        JSONHelperBase logMessage)
    {
        // The helper's own serialisation is still re-checked by the string overload, so every
        // record goes through the same JSON validation.
        log(type, subtype, logMessage.toJSON());
    }

    /**
     * Common entry point of all the Log*() methods, verifies what we're given is a valid JSON string, then commits
     * it to the database.
     * @param type
     * @param subtype
     * @param logMessage
     */
    private static void log(TechSupportActivityType type, TechSupportLogSubtype subtype, String logMessage)
    {
        TechSupportLogRecord rec = null;
        Object object = null;

        //First verify that we have a valid JSON String to commit to the DB
        try
        {
            // The parsed object is used only to prove the text is valid JSON and is then
            // discarded. Gson returns null rather than throwing for an empty string, so the ""
            // payloads passed by the flag-style loggers are accepted and stored as empty text.
            object = new Gson().fromJson(logMessage, Object.class);
        }
        catch(JsonSyntaxException ex)
        {
            // An invalid payload is a programming error, not a runtime condition, so it fails
            // loudly instead of writing a record. The message carries type, subtype and the raw
            // text so the faulty caller can be found.
            throw new RuntimeException(
                "Developer Error: "+ TechSupportLogger.class.getSimpleName() +
                    " received an invalid JSON string." +
                    " The type is: " + type.getActivityType() +
                    ", and the subtype is: " + subtype +
                    ". The invalid JSON is: " + logMessage);
        }

        //We have a valid JSON String so create our database record.
        rec = new TechSupportLogRecord(type, subtype.toString(), logMessage);

        //Now write it to the database
        m_dal.writeTechSupportLog(rec);
    }

    /**
     * Add an alertAcknowledged to the database.
     * @param alertKind the Alert Kind
     */
    public static void logAlertAcknowledged(AlertKind alertKind)
    {
        //Log the action in the tech Support Log
        log(TechSupportActivityType.AlertAcknowledged, TechSupportLogSubtype.EmptySubtype,
            new AlertAcknowledgedJSON(alertKind));
    }

    /**
     * Add an alertCleared to the database.
     * This is called when the alert has been cancelled.
     * @param alertKind the Alert Kind
     */
    public static void logAlertCancelled (AlertKind alertKind)
    {
        log(TechSupportActivityType.AlertCleared, TechSupportLogSubtype.EmptySubtype, new AlertClearedJSON(alertKind));
    }

    /**
     * Add an Alert dialog Appearing record to the database.
     * @param dialogTitle the dialog's title (trimmed to the 1st 30 characters).
     */
    public static void logAlertDialogAppearing(String dialogTitle)
    {
        //Indicate it's an Alert
        dialogTitle = ALERT_PREFIX + dialogTitle;
        // This throws IllegalArgumentException only for a null input, which cannot happen after
        // the concatenation above.
        dialogTitle = trimDialogsTextIfNeeded(dialogTitle);

        //Log the action in the tech Support Log
        log(
            TechSupportActivityType.DisplayingAlert,
            TechSupportLogSubtype.DisplayingAlert_AlertShowing,
            new DialogAppearingJSON(dialogTitle));
    }
    /**
     * Add an Alert dialog Disappearing record to the database.
     * @param dialogTitle the dialog's title (trimmed to the 1st 30 characters).
     * @param millisSinceDialogAppeared the millis that have elapsed since the dialog appearing
     */
    public static void logAlertDialogDisappearing(String dialogTitle, long millisSinceDialogAppeared)
    {
        //Indicate it's an Alert
        dialogTitle = ALERT_PREFIX + dialogTitle;
        // The prefix keeps alert records apart from popup records that share the same activity
        // type, and it is included in the 30-character limit.
        dialogTitle = trimDialogsTextIfNeeded(dialogTitle);

        // The elapsed milliseconds are stored as given. No check is made on negative values.
        DialogDisappearingJSON jsonObject = new DialogDisappearingJSON(dialogTitle, millisSinceDialogAppeared);

        //Log the action in the tech Support Log
        log(
            TechSupportActivityType.DisplayingAlert,
            TechSupportLogSubtype.DisplayingAlert_AlertDisappearing,
            jsonObject);

    }

    /**
     * Add an alertFailure to the database.
     * @param alertType the alert type that failed
     * @param alertSoundType the configured alert sound
     * @param repeatTimeInMinutes the repeat time for this alert type
     * @param thresholdInMgDl the threshold that this alert type uses
     * @param fallbackAlertSound the fallback sound
     * @param speakerFailure the type of speaker
     * @param isForegroundAlert true if a foreground alert, false if background
     * @param audioManagerMode the kind of sound failure
     */
    public static void logAlertFailed(AlertType alertType,
                                      AlertSound alertSoundType,
                                      int repeatTimeInMinutes,
                                      int thresholdInMgDl,
                                      int fallbackAlertSound,
                                      SpeakerType speakerFailure,
                                      boolean isForegroundAlert,
                                      AlertSoundFailureType audioManagerMode)
    {
        // The subtype depends only on isForegroundAlert. Every other argument goes into the JSON
        // body.
        TechSupportLogSubtype alertTypeLogged = TechSupportLogSubtype.AlertReceived_BackgroundAlert;

        //Log the action in the tech Support Log
        if (isForegroundAlert)
        {
            alertTypeLogged = TechSupportLogSubtype.AlertReceived_ForegroundAlert;
        }

        log(
            TechSupportActivityType.AlertFailed,
            alertTypeLogged,
            new AlertFailedJSON(alertType, alertSoundType, repeatTimeInMinutes, thresholdInMgDl, fallbackAlertSound, speakerFailure,
                audioManagerMode));
    }


    /**
     * Add an alertReceived to the database.
     * @param alertType the alert kind received
     * @param alertSoundType the configured alert sound
     * @param repeatTimeInMinutes the repeat time for this alert type
     * @param thresholdInMgDl the threshold that this alert type uses
     * @param fallbackAlertSound the fallback sound
     * @param speakerInUse which speaker is in use
     * @param isForegroundAlert true if a foreground alert, false if background
     */
    public static void logAlertReceived(AlertKind alertType,
                                        AlertSound alertSoundType,
                                        int repeatTimeInMinutes,
                                        int thresholdInMgDl,
                                        int fallbackAlertSound,
                                        SpeakerType speakerInUse, boolean isForegroundAlert)
    {
        // The subtype depends only on isForegroundAlert. The remaining arguments go into the JSON
        // body.
        TechSupportLogSubtype alertTypeLogged = TechSupportLogSubtype.AlertReceived_BackgroundAlert;

        //Log the action in the tech Support Log
        if (isForegroundAlert)
        {
            alertTypeLogged = TechSupportLogSubtype.AlertReceived_ForegroundAlert;
        }

        log(
            TechSupportActivityType.AlertReceived,
            alertTypeLogged,
            new AlertReceivedJSON(alertType, alertSoundType, repeatTimeInMinutes, thresholdInMgDl, fallbackAlertSound,
                speakerInUse));
    }

    /**
     * Add OS information to the Tech Support log when the app is launched.
     */
    public static void logAppLaunched(PhoneInformation phoneInfo)
    {
        TechSupportLogSubtype type = TechSupportLogSubtype.AppLifeCycle_AppLaunched;
        // PhoneInformation is serialised by Gson field by field, so the record's keys follow that
        // class's field names.
        String infoAsJson = new Gson().toJson(phoneInfo);

        log(TechSupportActivityType.OS, type, infoAsJson);
    }

    /**
     * Add battery information to the Tech Support Log
     * @param isCharging
     * @param battLevel the battery level
     */
    public static void logBatteryLevel(boolean isCharging, int battLevel)
    {
        // Only charging or discharging is chosen here. The level itself travels in the JSON body.
        TechSupportLogSubtype type = TechSupportLogSubtype.BatteryState_Discharging;

        if (isCharging)
        {
            type = TechSupportLogSubtype.BatteryState_Charging;
        }

        //Now write it to the database
        log(TechSupportActivityType.OS, type, new BatteryStatusJSON(isCharging, battLevel));
    }

    /**
     * Add bluetooth state to Tech Support Log
     * @param isTurningOn True if turning on Bluetooth, False if turning it off
     */
    public static void logBluetoothToggle(boolean isTurningOn)
    {
        // Only the subtype records the direction. The payload is empty.
        TechSupportLogSubtype logType = isTurningOn ? TechSupportLogSubtype.BluetoothEvent_On : TechSupportLogSubtype.BluetoothEvent_Off;

        // There is no payload. The on/off state is carried only by the subtype.
        log(TechSupportActivityType.BluetoothEvent, logType, "");
    }

    /**
     * Log a button tap
     * @param displayNameProvider The button or view that was tapped.
     */
    public static void logButtonTap(DisplayNameProvider displayNameProvider)
    {
        // The text comes from the provider, which decides how the tapped view is named in the log.
        String buttonText = displayNameProvider.getDisplayNameForLogger();

        ButtonTextJSON jsonObject = new ButtonTextJSON(buttonText);
        log(TechSupportActivityType.ButtonTapped, TechSupportLogSubtype.EmptySubtype, jsonObject);
    }

    /**
     * Add a Pop Up dialog Appearing record to the database.
     * @param dialogTitle the dialog's title (trimmed to the 1st 30 characters).
     */
    public static void logDialogAppearing(String dialogTitle)
    {
        //Indicate it's a Popup
        dialogTitle = POPUP_PREFIX + dialogTitle;
        // The popup prefix is 7 characters, so at most 23 characters of the title survive
        // trimming.
        dialogTitle = trimDialogsTextIfNeeded(dialogTitle);

        //Log the action in the tech Support Log
        log(
            TechSupportActivityType.DisplayingAlert,
            TechSupportLogSubtype.DisplayingAlert_PopUpShowing,
            new DialogAppearingJSON(dialogTitle));
    }


    /**
     * Add a Pop Up dialog Disappearing record to the database.
     * @param dialogTitle the dialog's title (trimmed to the 1st 30 characters).
     * @param msSinceDialogAppeared the millis that have elapsed since the dialog appearing
     */
    public static void logDialogDisappearing(String dialogTitle, long msSinceDialogAppeared)
    {
        //Indicate it's a Popup
        dialogTitle = POPUP_PREFIX + dialogTitle;
        // This must match the prefix used when the popup appeared, so that the appearing and
        // disappearing records can be paired by title.
        dialogTitle = trimDialogsTextIfNeeded(dialogTitle);

        DialogDisappearingJSON jsonObject = new DialogDisappearingJSON(dialogTitle, msSinceDialogAppeared);

        //Log the action in the tech Support Log
        log(
            TechSupportActivityType.DisplayingAlert,
            TechSupportLogSubtype.DisplayingAlert_PopUpDisappearing,
            jsonObject);
    }

    /**
     * Add disk space low flag to Tech Support Log
     * @param isCritical True if disk space is critical
     */
    public static void logDiskSpaceLow(boolean isCritical)
    {
        TechSupportLogSubtype subLogType;

        // Only the subtype distinguishes critical from low. The payload is empty.
        if (isCritical)
        {
            subLogType = TechSupportLogSubtype.DiskSpaceLow_Critical;
        }
        else
        {
            subLogType = TechSupportLogSubtype.DiskSpaceLow_Low;
        }

        // Log the action in the Tech Support Log
        log(TechSupportActivityType.DiskSpaceLow, subLogType, "");
    }

    /**
     * Add a circle update to the Tech Support Log using EGV data
     * @param glucoseDisplay the object that contains the EGV data
     * @param includeCalibrationBadge True if the calibration badge is displayed
     * @param shareState the current Share state
     */
    public static void logEGVCircleUpdate(GlucoseDisplay glucoseDisplay,
                                          boolean includeCalibrationBadge, ShareStateType shareState)
    {
        //Prepare a list of indicators that may or may not be on the display we are updating
        List<String> listOfPlaceHolders = getListOfIndicatorsForCircleUpdate(includeCalibrationBadge, shareState);

        // Textual and EGV circle updates share one activity type and subtype and differ only in
        // their JSON body.
        EGVCircleUpdateJSON circleJson = new EGVCircleUpdateJSON(glucoseDisplay,  listOfPlaceHolders);
        log(TechSupportActivityType.UpdatingScreen, TechSupportLogSubtype.UpdatingScreen_TrendView, circleJson);
    }

    /**
     * Add a EULA Accepted or Declined to the Tech Support Log
     * @param hasUserAgreeWithEULA True if the user agreed with the End User Agreement, False if they declined it.
     */
    public static void logEULAAcceptOrDecline(boolean hasUserAgreeWithEULA)
    {
        TechSupportLogSubtype subLogType;

        // The choice is recorded only in the subtype. No JSON body is written.
        if (hasUserAgreeWithEULA)
        {
            subLogType = TechSupportLogSubtype.Eula_AgreedToEula;
        }
        else
        {
            subLogType = TechSupportLogSubtype.Eula_DisagreedToEula;
        }

        // Log the action in the Tech Support Log
        log(TechSupportActivityType.Eula, subLogType, "");
    }

    /**
     * Add screen on/off/unlock event to the Tech Support Log
     * @param techSupportInteractionType the activity type to log under
     * @param interactionType the interaction type seen by the OS
     */
    public static void logInteraction(TechSupportActivityType techSupportInteractionType, InteractionType interactionType)
    {
        //Log the action in the tech Support Log
        log(
            techSupportInteractionType,
            getTechSupportSubtypeFromInteractionType(interactionType),"");
    }

    /**
     * Add memory information to the Tech Support Log
     *
     * @param level    the memory level
     */
    public static void logMemoryLevel(int level)
    {
        LowMemoryJSON json = new LowMemoryJSON(level);
        log(TechSupportActivityType.LowMemory, TechSupportLogSubtype.EmptySubtype, json);
    }

    /**
     * Add an extension Quick Glance Notification Update request to the Tech Support Log
     * @param glucoseDisplay the glucose display shown in the notification.
     */
    public static void logQuickGlanceNotificationUpdate(GlucoseDisplay glucoseDisplay)
    {
        QuickGlanceUpdateJSON jsonObject = new QuickGlanceUpdateJSON(glucoseDisplay);

        log(TechSupportActivityType.Extension, TechSupportLogSubtype.Extension_QuickGlanceNotification,
            jsonObject);
    }

    /**
     * Add a SQL database error to the Tech Support Log
     * @param isFatal True if the SQL error is fatal, False if it is not.
     */
    public static void logSQLError(boolean isFatal)
    {
        TechSupportLogSubtype subLogType;

        // Only the subtype distinguishes fatal from non-fatal. The payload is empty.
        if (isFatal)
        {
            subLogType = TechSupportLogSubtype.SQLiteError_Fatal;
        }
        else
        {
            subLogType = TechSupportLogSubtype.SQLiteError_NonFatal;
        }

        // Log the action in the Tech Support Log
        log(TechSupportActivityType.SQLiteError, subLogType, "");
    }

    /**
     * Add a Tech Support log Record for the screen that appeared
     * @param newScreenName            The name of the screen that appeared (non user facing)
     * @param screenNameDisplayedOnUI  The name of the screen that appeared (user facing)
     */
    public static void logScreenAppearing(String newScreenName, String screenNameDisplayedOnUI)
    {
        TechSupportLogSubtype type = TechSupportLogSubtype.DisplayingScreen_Appearing;

        ScreenAppearingJSON jsonObject = new ScreenAppearingJSON(newScreenName, screenNameDisplayedOnUI);

        log(TechSupportActivityType.DisplayingScreen, type, jsonObject);
    }

    /**
     * Add a Tech Support log Record for the screen that disappeared
     *
     * @param screenName            The name of the screen that disappeared (non user facing)
     * @param screenNameDisplayedOnUI  The name of the screen that disappeared (user facing)
     * @param timeOnScreen          The time the screenName was active on.
     */
    public static void logScreenDisappearing(String screenName, String screenNameDisplayedOnUI, TimeSpan timeOnScreen)
    {
        // The subtype constant is used exactly as it is spelled in TechSupportLogSubtype.
        TechSupportLogSubtype type = TechSupportLogSubtype.DisplayingScreen_Disppearing;

        // Only whole seconds from the TimeSpan are logged. timeOnScreen must not be null.
        ScreenDisappearingJSON jsonObject = new ScreenDisappearingJSON(screenName, screenNameDisplayedOnUI,
            timeOnScreen.getSeconds());

        log(TechSupportActivityType.DisplayingScreen, type, jsonObject);
    }

    /**
     * Add a state check to the Tech Support log
     * @param txDetails Data has to be prepared by the caller
     */
    public static void logStateCheckInformation(String txDetails)
    {
        //Log the action in the tech Support Log
        log(
            TechSupportActivityType.StateCheck,
            TechSupportLogSubtype.EmptySubtype,
            new StateCheckJSON(txDetails));
    }

    /**
     * Add a error/warm up/pairing circle update to the Tech Support Log
     * @param circleType ErrorCircle, WarmUpCircle, or PairingCircle
     * @param textDisplayed the text in the circle as seen by the user
     * @param includeCalibrationBadge True if the calibration badge is displayed
     * @param shareState the current Share state
     */
    public static void logTextualCircleUpdate(
        CircleStateLogType circleType,
        String textDisplayed,
        boolean includeCalibrationBadge, ShareStateType shareState)
    {

        //Prepare a list of indicators that may or may not be on the display we are updating
        List<String> listOfPlaceHolders = getListOfIndicatorsForCircleUpdate(includeCalibrationBadge, shareState);

        // The same subtype as the EGV update is used, so readers tell the circle kind apart by
        // circleType in the body.
        TextualCircleUpdateJSON circleJson = new TextualCircleUpdateJSON(circleType, textDisplayed, listOfPlaceHolders);
        log(TechSupportActivityType.UpdatingScreen, TechSupportLogSubtype.UpdatingScreen_TrendView, circleJson);
    }


    /**
     * Add runtime transmitter info to tech support log
     *
     * @param bluetoothDeviceRecord The Transmitter device record information
     * @param txRuntimeInfo        The data prepared by the caller.
     */
    public static void logTxRuntimeInfo(BluetoothDeviceRecord bluetoothDeviceRecord, String txRuntimeInfo)
    {
        // When details are unavailable nothing is written at all, not even an empty record.
        if (!bluetoothDeviceRecord.isDetailsAvailable())
        {
            /** Do not log if no details are available */
            return;
        }

        BluetoothDeviceJSON jsonObject = new BluetoothDeviceJSON(bluetoothDeviceRecord, txRuntimeInfo);

        log(TechSupportActivityType.Transmitter, TechSupportLogSubtype.TransmitterEvent_TxRuntimeInfo, jsonObject);
    }

    /**
     * Add the static information of a transmitter to tech support log.
     *
     * @param txDetails The static information available about the transmitter
     */
    public static void logTxStaticInfo(TransmitterInfo txDetails)
    {
        // With no static details the call returns silently, so no record is written.
        if (!txDetails.isDetailsAvailable())
        {
            /** Do not log if no details are available */
            return;
        }

        TransmitterInfoJSON jsonObject = new TransmitterInfoJSON(txDetails);
        log(TechSupportActivityType.Transmitter, TechSupportLogSubtype.TransmitterEvent_TxStaticInfo, jsonObject);
    }

    /**
     * Log user data entry.
     * This value is up to the caller to create.
     * @param dataLoggedAsButtonText the value that we will save as the 'Button text' that the user entered
     * @param valueUserEntered the value the user entered
     */
    public static void logUserDataEntry(String dataLoggedAsButtonText, String valueUserEntered)
    {
        UserDataEntryJSON json = new UserDataEntryJSON(dataLoggedAsButtonText, valueUserEntered);
        log(TechSupportActivityType.DataEntry, TechSupportLogSubtype.EmptySubtype, json);
    }

    /**
     * Trims the dialog's text.
     * @param dialogsTitle the text we'll store in our Tech Support log.
     * @return a string no longer than 30 characters.
     */
    private static String trimDialogsTextIfNeeded(String dialogsTitle)
    {

        // A null title never reaches here as null from the dialog methods, because concatenating
        // it with a prefix gives the text "null". The check only fires for direct null callers.
        if (dialogsTitle == null)
        {
            throw new IllegalArgumentException(
                TechSupportLogger.class.getSimpleName()+".getViewsText() was called with a view that had no text in it!");
        }

        //Truncate an alert title on the Tech Support Log.
        if (dialogsTitle.length() > 30)
        {
            // The prefix is added before trimming, so it counts toward the 30 characters. A
            // 40-character title with "Alert: " (7 characters) keeps only its first 23 characters.
            dialogsTitle = dialogsTitle.substring(0, 30);
        }
        return dialogsTitle;
    }

    /** The battery state, with a display string for each value. */
    public enum BatteryStateLogType
    {
        Unknown("Battery status is unknown."),
        Discharging("Battery is in use (discharging)."),
        Charging("Battery is charging."),
        FullyCharged("Battery is fully charged.");

        /**
         * The text is fixed per constant at construction and is read only through
         * getDisplayString().
         */
        private String m_displayString;

        private BatteryStateLogType(String displayString)
        {
            m_displayString = displayString;
        }

        public final String getDisplayString()
        {
            return m_displayString;
        }
    }


    /** The state of the main Circle on the Trend View screen */
    public enum CircleStateLogType
    {
        /**
         * These are the non-glucose circle states. An EGV reading uses logEGVCircleUpdate instead.
         */
        ErrorCircle,
        WarmUpCircle,
        PairingCircle,
    }

    /**
     * The constant name is what is written into the circle update indicator list.
     */
    public enum ShareStateType
    {
        ShareDisabled,
        ShareError,
        ShareEnabled,
    }
}
