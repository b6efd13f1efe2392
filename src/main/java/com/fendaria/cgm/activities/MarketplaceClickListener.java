/*
 * Forwards a click to the owning SHealthActivity, which opens the store listing for the S Health
 * app.
 */
package com.fendaria.cgm.activities;

import android.view.View;

class MarketplaceClickListener implements View.OnClickListener {

    final SHealthActivity activity;

    MarketplaceClickListener(SHealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goToSHealthMarketplace();
    }
}
