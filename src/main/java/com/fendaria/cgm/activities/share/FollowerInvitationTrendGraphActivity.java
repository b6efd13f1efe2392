/*
 * Second step of the invitation: shows a trend graph access switch that each click toggles. On
 * Next, the switch state goes into the shared invitation data and the alert settings screen opens.
 */
package com.fendaria.cgm.activities.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fendaria.cgm.activities.DexListSwitchView;
import com.fendaria.cgm.activities.R;

/**
 * Allows inviting user to select whether the follower gets access to the trend graph.
 *
 */
public class FollowerInvitationTrendGraphActivity extends FollowerInvitationBaseActivity
{
    DexListSwitchView m_trendGraphAccessSwitch;

    @Override
    protected int getCircleArrayIndex() { return 1; }

    @Override
    protected int getContentViewID() { return R.layout.activity_follower_invitation_trend_graph; }

    public void onClickNext(View v)
    {
        // The switch state is stored only here, so toggling without pressing Next changes nothing
        // in the shared data.
        FollowerInvitationData.getInstance().setTrendGraphAccess(m_trendGraphAccessSwitch.isSwitchChecked());
        startActivity(new Intent(this, FollowerInvitationAlertSettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        insertNameForField(R.id.trend_graph_access);
        insertNameForField(R.id.trend_graph_denial);
        m_trendGraphAccessSwitch = (DexListSwitchView)findViewById(R.id.trend_graph_access_switch);
        // Starts checked, matching the data default, without reading the value already stored.
        m_trendGraphAccessSwitch.setSwitchChecked(true);
        m_trendGraphAccessSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the current state.
                m_trendGraphAccessSwitch.setSwitchChecked(!m_trendGraphAccessSwitch.isSwitchChecked());
            }
        });
    }
}
