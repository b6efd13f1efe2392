/*
 * Shows the invite-followers screen and opens the name-and-email invitation screen on request.
 * Back goes to the trend screen rather than the previous one.
 */
package com.fendaria.cgm.activities.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.activities.TrendActivity;

public class InviteFollowersActivity extends Activity {

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, TrendActivity.class);
        // CLEAR_TOP removes any activities stacked above an existing trend screen, so Back lands
        // there and not back in the share flow.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void onClickInviteFollowers(View v) {
        startActivity(new Intent(this, FollowerInvitationNameAndEmailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_followers);
    }

}
