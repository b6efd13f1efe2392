/*
 * Shows the follower's alert switches and the chosen levels and delays, all kept in the
 * FollowerInvitationData singleton rather than on this screen. Switch changes write straight to
 * that data. Tapping a level or delay row opens a number picker whose save writes the picked value
 * and then redraws the row texts through loadSettings. Each read builds a fresh Follower from the
 * data, so the texts show what the data currently holds.
 */
package com.fendaria.cgm.activities.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fendaria.cgm.activities.CustomViewUtil;
import com.fendaria.cgm.activities.DexDialogBuilder;
import com.fendaria.cgm.activities.DexListNavView;
import com.fendaria.cgm.activities.DexListSwitchView;
import com.fendaria.cgm.activities.MMOLUtil;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.activities.alertsettings.AlertsNumberPickerUtil;
import com.fendaria.cgm.activities.share.FollowerInvitationData.AlertType;
import com.fendaria.cgm.model.Follower;

/**
 * Lets the inviting user choose which alerts the follower gets, with their levels and delays.
 */
public class FollowerInvitationAlertSettingsActivity extends FollowerInvitationBaseActivity
{
    /**
     * Third step; the base class advances the progress circles twice.
     */
    @Override
    protected int getCircleArrayIndex() { return 2; }

    @Override
    protected int getContentViewID() { return R.layout.activity_follower_invitation_alert_settings; }

    private String formatThreshold(int threshold)
    {
        // Thresholds go through MMOLUtil.getDisplayValue and are labelled with the current units.
        return String.format(getString(R.string.share_mgdl), MMOLUtil.getDisplayValue(threshold), MMOLUtil.getEGVUnits());
    }

    private void setEndText(int navViewId, String text)
    {
        ((DexListNavView) findViewById(navViewId)).setEndText(text);
    }

    private void bindSwitch(int switchViewId, final AlertType alertType, boolean checked)
    {
        // The checked state is set before the callback is attached, so only later toggles reach
        // the invitation data.
        final DexListSwitchView switchView = (DexListSwitchView) findViewById(switchViewId);
        switchView.setSwitchChecked(checked);
        switchView.setSwitchCallback(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
            {
                // alertType is captured per switch, so each switch enables only its own alert.
                FollowerInvitationData.getInstance().setAlertEnabled(alertType, isChecked);
            }
        });
    }

    /**
     * Shows the follower's current choices, read back from the invitation data.
     */
    final void loadSettings()
    {
        // Switches are not touched here; only the six end texts are redrawn.
        Follower follower = FollowerInvitationData.getInstance().createFollower();
        setEndText(R.id.urgent_low_threshold, formatThreshold(follower.getUrgentLowThreshold()));
        setEndText(R.id.low_threshold, formatThreshold(follower.getLowThreshold()));
        setEndText(R.id.high_threshold, formatThreshold(follower.getHighThreshold()));
        setEndText(R.id.low_delay, CustomViewUtil.formatAlertRepeatValue(this, follower.getLowDelay()));
        setEndText(R.id.high_delay, CustomViewUtil.formatAlertRepeatValue(this, follower.getHighDelay()));
        setEndText(R.id.no_data_delay, CustomViewUtil.formatAlertRepeatValue(this, follower.getNoDataDelay()));
    }

    /**
     * Offers the values of the array, starting at current; a threshold is shown in the display
     * units and stored in mg/dL, a delay is shown and stored in minutes.
     */
    private void pickValue(final int valuesId, int current, final boolean isDelay, final AlertType alertType)
    {
        // values is read once and shared by the picker set-up and the save handler, so a picker
        // index means the same element in both.
        final int[] values = getResources().getIntArray(valuesId);
        final int start = current;
        new DexDialogBuilder(this)
            .setContentLayout(R.layout.dialog_alerts_notify_me, new DexDialogBuilder.OnCustomLayout()
            {
                @Override
                public void onLayout(View view)
                {
                    ((TextView) view.findViewById(R.id.notify_text)).setText(isDelay ? R.string.dex_alerts_for_more_than : R.string.dex_alerts_text);
                    ((TextView) view.findViewById(R.id.units)).setText(isDelay ? getString(R.string.share_screen_text_48) : MMOLUtil.getEGVUnits());
                    new AlertsNumberPickerUtil().configureMaster(view, R.id.number_picker, values, start, isDelay);
                }
            })
            .setPositiveButton(getString(R.string.button_text_save), new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The picker's value is an index into values, not the value itself: an index
                    // of 2 stores values[2]. The picker is found from the root view of the clicked
                    // button.
                    int value = values[((NumberPicker) v.getRootView().findViewById(R.id.number_picker)).getValue()];
                    // isDelay picks which field of the same alert type is written.
                    if (isDelay)
                    {
                        FollowerInvitationData.getInstance().setAlertDelay(alertType, value);
                    }
                    else
                    {
                        FollowerInvitationData.getInstance().setAlertThreshold(alertType, value);
                    }
                    // Redraws the row texts so the saved value shows at once.
                    loadSettings();
                }
            })
            .setNegativeButton(getString(R.string.button_text_cancel), null)
            .setLoggingText(getString(R.string.dex_alerts_text))
            .show();
    }

    public void onClickNavigate(View view)
    {
        // The current value comes from a fresh Follower, so the picker opens at what is stored
        // now.
        Follower follower = FollowerInvitationData.getInstance().createFollower();
        int id = view.getId();
        // Low and High each have two rows, a threshold and a delay, told apart by isDelay. NoData
        // has only a delay and UrgentLow only a threshold. A view id not listed here does nothing.
        if (R.id.urgent_low_threshold == id)
        {
            pickValue(R.array.share_urgent_low_threshold, follower.getUrgentLowThreshold(), false, AlertType.UrgentLow);
        }
        else if (R.id.low_threshold == id)
        {
            pickValue(R.array.share_low_threshold, follower.getLowThreshold(), false, AlertType.Low);
        }
        else if (R.id.high_threshold == id)
        {
            pickValue(R.array.share_high_threshold, follower.getHighThreshold(), false, AlertType.High);
        }
        else if (R.id.low_delay == id)
        {
            pickValue(R.array.share_low_delay, follower.getLowDelay(), true, AlertType.Low);
        }
        else if (R.id.high_delay == id)
        {
            pickValue(R.array.share_high_delay, follower.getHighDelay(), true, AlertType.High);
        }
        else if (R.id.no_data_delay == id)
        {
            pickValue(R.array.share_no_data_delay, follower.getNoDataDelay(), true, AlertType.NoData);
        }
    }

    public void onClickNext(View v)
    {
        // Goes on to the review step; the choices stay in the singleton, not in the intent.
        startActivity(new Intent(this, FollowerInvitationReviewActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The base onCreate sets the content view, so the views below exist only after this call.
        super.onCreate(savedInstanceState);
        Follower follower = FollowerInvitationData.getInstance().createFollower();
        bindSwitch(R.id.urgent_low_alert_switch, AlertType.UrgentLow, follower.isUrgentLowEnabled());
        bindSwitch(R.id.low_alert_switch, AlertType.Low, follower.isLowEnabled());
        bindSwitch(R.id.high_alert_switch, AlertType.High, follower.isHighEnabled());
        bindSwitch(R.id.no_data_alert_switch, AlertType.NoData, follower.isNoDataEnabled());
        loadSettings();
    }
}
