/*
 * Shows the alert settings summary screen: one row each for urgent low, user low, user high, rise
 * rate, fall rate and signal loss, plus a persistent notification row. Each alert row has a help
 * icon and a navigation action. onCreate caches the row views, and onResume fills their end text
 * from the UserDataStore alert settings. Help handlers open a dialog, navigation handlers start
 * the per-alert settings screens, and the reset handler writes default alerts before redrawing.
 * finish() saves alert settings through the share component before closing.
 */
package com.fendaria.cgm.activities.alertsettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fendaria.cgm.activities.ActivitiesConnections;
import com.fendaria.cgm.activities.BaseActivity;
import com.fendaria.cgm.activities.DexDialogBuilder;
import com.fendaria.cgm.activities.DexListAlertView;
import com.fendaria.cgm.activities.DexListNavView;
import com.fendaria.cgm.activities.MMOLUtil;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.activities.SettingsUpdatedEventHandler;
import com.fendaria.cgm.activities.notifications.PersistentNotificationBuilder;
import com.fendaria.cgm.alert2.AlertType;
import com.fendaria.cgm.presentation.UserDataStore;
import com.fendaria.cgm.presentation.settings.AlertSettingsWrapper;
import com.fendaria.cgm.presentation.settings.UserAlertWrapper;

public class AlertsActivity extends BaseActivity
{
    /**
     * Row views cached in onCreate; loadSettings rewrites the end text of every row except
     * m_urgentLow, whose text is set once in onCreate.
     */
    private DexListAlertView m_fallRate;
    private DexListNavView m_persistentNotification;
    private DexListAlertView m_riseRate;
    private DexListAlertView m_signalLoss;
    private DexListAlertView m_urgentLow;
    private DexListAlertView m_userHigh;
    private DexListAlertView m_userLow;

    /**
     * Inflates the help tip layout, puts the message into its help_text view, shows a dismiss
     * button and reuses the message as the dialog's logging text.
     */
    private void buildHelpDialog(final String message)
    {
        DexDialogBuilder helpDialogBuilder = new DexDialogBuilder(this);

        helpDialogBuilder
            .setContentLayout(R.layout.dialog_alerts_help_tip, new DexDialogBuilder.OnCustomLayout() {

                @Override
                public void onLayout(View v)
                {
                    TextView helpText = (TextView)v.findViewById(R.id.help_text);
                    helpText.setText(message);
                }
        }).setDismissButtonVisibility(true).setLoggingText(message).show();
    }

    /**
     * Fills the share_mgdl format string with the threshold converted by MMOLUtil.getDisplayValue
     * and the unit string from MMOLUtil.getEGVUnits, so the row follows whichever unit MMOLUtil
     * reports.
     */
    private String getEgvUnitString(int threshold)
    {
        String format = getResources().getString(R.string.share_mgdl);
        return String.format(format, MMOLUtil.getDisplayValue(threshold), MMOLUtil.getEGVUnits());
    }

    /**
     * Maps a flag to the localized on or off text; loadSettings uses it for rows that show no
     * threshold.
     */
    private String getOnOffString(boolean enabled)
    {
        String enabledString;

        if (enabled)
        {
            enabledString = getString(R.string.alert_text_on);
        }
        else
        {
            enabledString = getString(R.string.alert_text_off);
        }

        return enabledString;
    }

    /**
     * Reads the alert settings fresh from the presentation extension on every call. Low and high
     * rows show their threshold when enabled and the off text otherwise. Rise rate, fall rate and
     * signal loss show only on or off, and the signal loss row reads getNoData.
     */
    private void loadSettings()
    {
        UserDataStore userDataStore = ActivitiesConnections.instance().getCgmPresentationExtension();
        AlertSettingsWrapper alertSettings = userDataStore.getAlertSettings();

        if (alertSettings.getUserLow().isEnabled())
        {
            m_userLow.setEndText(getEgvUnitString(alertSettings.getUserLow().getThreshold()));
        }
        else
        {
            m_userLow.setEndText(getString(R.string.alert_text_off));
        }

        if (alertSettings.getUserHigh().isEnabled())
        {
            m_userHigh.setEndText(getEgvUnitString(alertSettings.getUserHigh().getThreshold()));
        }
        else
        {
            m_userHigh.setEndText(getString(R.string.alert_text_off));
        }

        m_riseRate.setEndText(getOnOffString(alertSettings.getRiseRate()
                .isEnabled()));
        m_fallRate.setEndText(getOnOffString(alertSettings.getFallRate()
                .isEnabled()));
        m_signalLoss.setEndText(getOnOffString(alertSettings.getNoData()
                .isEnabled()));

        // Update the persistent notification settings
        boolean persistentNotification = userDataStore.getKeyValues().getPersistentNotification();
        // Shows only on or off, with no threshold, because the key value store holds just a
        // boolean for this setting.
        m_persistentNotification.setEndText(persistentNotification ? getString(R.string.alert_text_on) :
                getString(R.string.alert_text_off));
    }

    /**
     * Restores the default alert settings and refreshes the displayed values.
     */
    final void resetAndRefreshAlertSettings()
    {

        // Replaces the stored alert for each of these six types with the UserAlertWrapper default,
        // including urgent low, whose row text is never refreshed from settings.
        updateAlertSetting(AlertType.UrgentLowGlucose);
        updateAlertSetting(AlertType.UserSelectLowGlucose);
        updateAlertSetting(AlertType.UserSelectHighGlucose);
        updateAlertSetting(AlertType.RateUpAlarm);
        updateAlertSetting(AlertType.RateDownAlarm);
        updateAlertSetting(AlertType.OutOfRange);

        // Persistent notification is kept in the key value store rather than in the alert
        // settings, so it needs its own reset.
        resetPersistentNotificationSetting();

        // Runs after all writes so the rows show the new defaults, then notifies listeners that
        // settings changed.
        loadSettings();
        SettingsUpdatedEventHandler.onSettingsUpdated();
    }

    private void resetPersistentNotificationSetting()
    {
        // Forces the flag on. The PersistentNotificationBuilder is constructed and not kept, so
        // any effect comes from its constructor using this activity.
        ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setPersistentNotification(true);
        new PersistentNotificationBuilder(this);
    }

    private void updateAlertSetting(AlertType alertType)
    {
        UserAlertWrapper defaultAlert = UserAlertWrapper.getDefaultUserAlert(alertType);
        ActivitiesConnections.instance().getCgmPresentationExtension().updateAlertSettings(defaultAlert);
    }

    @Override
    public void finish()
    {
        // Saves alert settings before the activity closes, so changes made on this screen or its
        // child screens are stored whenever the screen leaves through finish().
        ActivitiesConnections.instance().getShareComponent().saveAlertSettings();
        super.finish();
    }

    /* (non-Javadoc)
     * @see com.fendaria.cgm.activities.BaseActivity#getDisplayNameForLogger()
     */
    @Override
    public String getDisplayNameForLogger()
    {
        return "Alert Settings - Main Screen";
    }

    /**
     * Help Button Handlers
     */
    public void onClickHelpFallRate(View view)
    {
        String helpText = getString(R.string.dex_alerts_help_fall_rate_alert);
        buildHelpDialog(helpText);
    }
    public void onClickHelpRiseRate(View view)
    {
        String helpText = getString(R.string.dex_alerts_help_rise_rate_alert);
        buildHelpDialog(helpText);
    }
    public void onClickHelpSignalLoss(View view)
    {
        String helpText = getString(R.string.dex_alerts_help_signal_loss_alert);
        buildHelpDialog(helpText);
    }
    /**
     * 55 is passed through MMOLUtil.getDisplayValue, and the result fills the help string's first
     * placeholder with the unit string as the second.
     */
    public void onClickHelpUrgentLow(View view)
    {
        // Urgent low threshold in mg/dL
        String urgentString = MMOLUtil.getDisplayValue(55);
        String egvUnits = MMOLUtil.getEGVUnits();
        String helpText = String.format(getString(R.string.dex_alerts_help_urgent_low_glucose_alarm),
                urgentString, egvUnits);
        buildHelpDialog(helpText);
    }
    public void onClickHelpUserHigh(View view)
    {
        String helpText = getString(R.string.dex_alerts_help_high_glucose_alert);
        buildHelpDialog(helpText);
    }
    public void onClickHelpUserLow(View view)
    {
        String helpText = getString(R.string.dex_alerts_help_low_glucose_alert);
        buildHelpDialog(helpText);
    }

    /**
     * Navigation Button Handlers
     */
    public void onClickNavFallRate(View view)
    {
        // Each navigation handler starts one child settings screen. When the user returns,
        // onResume reloads the rows so edits made there appear here.
        Intent fallRateIntent = new Intent(this, FallRateAlertSettingsActivity.class);
        startActivity(fallRateIntent);
    }
    public void onClickNavRiseRate(View view)
    {
        Intent riseRateIntent = new Intent(this, RiseRateAlertSettingsActivity.class);
        startActivity(riseRateIntent);
    }
    public void onClickNavSignalLoss(View view)
    {
        Intent signalLossIntent = new Intent(this, SignalLossAlertSettingsActivity.class);
        startActivity(signalLossIntent);
    }
    public void onClickNavUrgentLow(View view)
    {
        Intent urgentLowIntent = new Intent(this, UrgentLowAlertSettingsActivity.class);
        startActivity(urgentLowIntent);
    }
    public void onClickNavUserHigh(View view)
    {
        Intent userHighIntent = new Intent(this, UserHighAlertSettingsActivity.class);
        startActivity(userHighIntent);
    }
    public void onClickNavUserLow(View view)
    {
        Intent userLowIntent = new Intent(this, UserLowAlertSettingsActivity.class);
        startActivity(userLowIntent);
    }
    public void onClickPersistentNotifications(View view)
    {
        Intent persistentNotificationIntent = new Intent(this, PersistentNotificationSettingsActivity.class);
        startActivity(persistentNotificationIntent);
    }

    public void onClickResetAlertSettings(View view)
    {
        // Asks for confirmation before resetting. Only the positive button runs
        // resetAndRefreshAlertSettings, while cancel and the back key leave settings unchanged.
        new DexDialogBuilder(this)
            .setCancelable(true)
            .setContentText(R.string.confirm_alert_resetting_text)   
            .setPositiveButton(getString(R.string.ok), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        resetAndRefreshAlertSettings();
                    }
                })
            .setNegativeButton(getString(R.string.button_text_cancel), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view){ }
                })
            .setLoggingText(getString(R.string.reset_alert_settings_text))
            .show();
    }

    /** 
     * Called when the activity is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Urgent low threshold in mg/dL
        String urgentString = MMOLUtil.getDisplayValue(55);
        String egvUnits = MMOLUtil.getEGVUnits();

        // Must come before any findViewById, since the rows exist only once this layout is
        // inflated.
        setContentView(R.layout.activity_alerts);

        // Add the Units to the Urgent Warning heading:
        TextView urgentText = (TextView)((DexListAlertView)findViewById(R.id.urgent_low_alarm)).findViewById(R.id.dex_list_end_text);
        urgentText.setText(String.format(urgentText.getText().toString(), urgentString, egvUnits));

        // Cache the view components:
        m_urgentLow = (DexListAlertView)findViewById(R.id.urgent_low_alarm);
        // Sets the help icon's content description so each icon can be told apart when read aloud.
        m_urgentLow.setIconContentDescription(getString(R.string.urgent_low_alarm_help_icon_info_text));

        m_userLow = (DexListAlertView)findViewById(R.id.user_low_alert);
        m_userLow.setIconContentDescription(getString(R.string.user_low_alert_help_icon_info_text));

        m_userHigh = (DexListAlertView)findViewById(R.id.user_high_alert);
        m_userHigh.setIconContentDescription(getString(R.string.user_high_alert_help_icon_info_text));

        m_riseRate = (DexListAlertView)findViewById(R.id.rise_rate_alert);
        m_riseRate.setIconContentDescription(getString(R.string.rise_rate_alert_help_icon_info_text));

        m_fallRate = (DexListAlertView)findViewById(R.id.fall_rate_alert);
        m_fallRate.setIconContentDescription(getString(R.string.fall_rate_alert_help_icon_info_text));

        m_signalLoss = (DexListAlertView)findViewById(R.id.signal_loss_alert);
        m_signalLoss.setIconContentDescription(getString(R.string.signal_loss_alert_help_icon_info_text));

        // Only the persistent notification row is a nav view and gets no icon description. Its
        // text is filled in loadSettings and onResume.
        m_persistentNotification = (DexListNavView)findViewById(R.id.settings_persistent_notifications);
    }

    /**
     * Called whenever this activity comes into view. Should refresh the text
     * views for alert settings.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs on first display and on every return from a child screen, so the summary always
        // matches the stored settings.
        loadSettings();

        boolean persistentNotification = ActivitiesConnections.instance().getCgmPresentationExtension().
                getKeyValues().getPersistentNotification();
        // Sets the persistent notification row's text again from the current key value, using the
        // same rule loadSettings applies.
        m_persistentNotification.setEndText(persistentNotification ? getString(R.string.alert_text_on) :
                getString(R.string.alert_text_off));
    }
}
