/*
 * Lets the user pick a graph height of 300 or 400, shown in the current glucose units. A tap
 * stores the choice in AppSettings, saves it through the share component, announces the settings
 * change, redraws the radio icons and rebuilds the quick-glance notification. onResume redraws the
 * icons from the stored value.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fendaria.cgm.activities.notifications.PersistentNotificationBuilder;
import com.fendaria.cgm.alerts2.AppSettings;
import com.fendaria.cgm.presentation.UserDataStore;

public class SettingsGraphHeightActivity extends Activity {

    /**
     * Stored height values; MMOLUtil.getDisplayValue converts them into the text shown in the
     * user's units.
     */
    private static final int GRAPH_HEIGHT_300 = 300;
    private static final int GRAPH_HEIGHT_400 = 400;

    private void refreshTheQuickGlanceNotification() {
        // The builder is created only for what its constructor does; the object is not kept.
        new PersistentNotificationBuilder(this);
    }

    private void updateImages() {
        DexListNavView NavView300 = (DexListNavView)findViewById(R.id.settings_graph_height_300_mgdl);
        DexListNavView NavView400 = (DexListNavView)findViewById(R.id.settings_graph_height_400_mgdl);

        UserDataStore cgmExtension = ActivitiesConnections.instance().getCgmPresentationExtension();
        AppSettings settings = cgmExtension.getKeyValues();

        // Any stored value other than 300 marks the 400 row, so exactly one row always shows as
        // checked.
        if ( settings.getGraphHeight() == GRAPH_HEIGHT_300 ) {
            NavView300.setStartImage(R.drawable.ic_radio_button_checked);
            NavView400.setStartImage(R.drawable.ic_radio_button_unchecked);
        } else {
            NavView300.setStartImage(R.drawable.ic_radio_button_unchecked);
            NavView400.setStartImage(R.drawable.ic_radio_button_checked);
        }
    }

    public void onClickSetGraphHeight(View view) {
        UserDataStore cgmExtension = ActivitiesConnections.instance().getCgmPresentationExtension();
        AppSettings settings = cgmExtension.getKeyValues();

        final int id = view.getId();

        // A tap from any other view leaves the setting unchanged but still runs the save, notify
        // and refresh steps below.
        if ( id == R.id.settings_graph_height_300_mgdl) {
            settings.setGraphHeight(GRAPH_HEIGHT_300);
        } else if ( id == R.id.settings_graph_height_400_mgdl) {
            settings.setGraphHeight(GRAPH_HEIGHT_400);
        }

        // The setting is written to AppSettings before the save and the update event, so both see
        // the new height.
        ActivitiesConnections.instance().getShareComponent().saveGraphHeightSetting();
        SettingsUpdatedEventHandler.onSettingsUpdated();
        updateImages();

        refreshTheQuickGlanceNotification();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String graphHeight300 = MMOLUtil.getDisplayValue(GRAPH_HEIGHT_300);
        String graphHeight400 = MMOLUtil.getDisplayValue(GRAPH_HEIGHT_400);
        String units = MMOLUtil.getEGVUnits();

        setContentView(R.layout.activity_settings_graph_height);

        DexListNavView NavView300 = (DexListNavView)findViewById(R.id.settings_graph_height_300_mgdl);
        DexListNavView NavView400 = (DexListNavView)findViewById(R.id.settings_graph_height_400_mgdl);

        // Each row's title in the layout is a format string whose two placeholders take the
        // display height and the unit label, for example 300 and the current units.
        TextView titleTextView300 = NavView300.findViewById(R.id.dex_list_title);
        TextView titleTextView400 = NavView400.findViewById(R.id.dex_list_title);

        String title300 = titleTextView300.getText().toString();
        String title400 = titleTextView400.getText().toString();

        titleTextView300.setText(String.format(title300, graphHeight300, units));
        titleTextView400.setText(String.format(title400, graphHeight400, units));
    }

    @Override
    public void onResume() {
        super.onResume();
        updateImages();
    }
}
