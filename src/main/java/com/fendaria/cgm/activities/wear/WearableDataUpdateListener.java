/*
 * Callback that DataService implements to rebuild and resend its full wearable snapshot.
 */
package com.fendaria.cgm.activities.wear;

public interface WearableDataUpdateListener
{
    void onDataRefresh();
}
