/*
 * Shows the transmitter settings screen. On each resume it reads the transmitter details from the
 * shared presentation extension and fills list rows with the serial number, two formatted dates,
 * firmware and software number, or with triple dashes when details are not available. Row taps
 * arrive through onClickNavigate. The pairing row starts pairing with a new transmitter, first
 * offering to stop a running sensor session. The 300 row selects that graph height by updating the
 * radio images, the stored key value and the shared setting. The two radio rows are looked up once
 * in onCreate, so onClickNavigate relies on onCreate having run.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import com.fendaria.cgm.egv.TransmitterDetails;
import com.fendaria.cgm.time.SystemTime;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class SettingsTransmitterActivity extends Activity {

    /**
     * Graph height value written to the key values when the 300 row is chosen.
     */
    private final int GRAPH_HEIGHT_300 = 300;

    /**
     * Pairing a new transmitter while a session runs means ending that session first: the positive
     * button stops the sensor at the current system time and then opens the serial-number scan
     * screen, while cancel leaves everything as it was.
     */
    private void displayStopSessionDialog() {
        new DexDialogBuilder(this)
                .setContentLayout(R.layout.dialog_stop_session_to_pair_tx)
                .setPositiveButton(getString(R.string.dex_settings_stop_sensor), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivitiesConnections.instance().getCgmPresentationExtension().stopSensor(SystemTime.getCurrentSystemTime());
                        loadActivity(TransmitterSnScanActivity.class);
                    }
                })
                .setNegativeButton(getString(R.string.button_text_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setLoggingText(getString(R.string.main_screen_text_29))
                .show();
    }

    /**
     * Converts seconds to milliseconds and prints them with the pattern from resources; the 1000L
     * factor keeps the product in long arithmetic, so 1,500,000,000 s becomes 1,500,000,000,000 ms
     * without wrapping.
     */
    private String formatAbString(SystemTime abStartTime) {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(getResources().getString(R.string.dex_settings_ab_pattern));
        formatter.withZone(DateTimeZone.getDefault());
        return formatter.print(abStartTime.getTimeInSeconds() * 1000L);
    }

    /**
     * Converts seconds to milliseconds, builds a local date-time and formats only its date with
     * the device's locale-dependent date format, so the time of day is dropped.
     */
    private String formatActivatedOn(SystemTime activatedOn) {
        LocalDateTime activatedOnLocal = new LocalDateTime(activatedOn.getTimeInSeconds() * 1000L);
        java.text.DateFormat lFormatedDateString = DateFormat.getDateFormat(this);
        return (lFormatedDateString.format(activatedOnLocal.toDate()));
    }

    private DexListNavView m_navView300;
    private DexListNavView m_navView400;

    /**
     * Starts the given activity without finishing this one, so back returns to settings.
     */
    final void loadActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * The id must name a DexListNavView in the current layout, otherwise the cast fails.
     */
    private void setNavEndText(int navViewResId, String value) {
        DexListNavView navView = (DexListNavView) findViewById(navViewResId);
        navView.setEndText(value);
    }

    public void onClickNavigate(View view) {
        if (R.id.settings_transmitter_pair_new == view.getId()) {

            // A known insertion time means a session is running, so the user must confirm stopping
            // it; with SystemTime.Unknown the scan screen opens directly.
            if (ActivitiesConnections.instance().getCgmPresentationExtension().getSensorInsertionTime() != SystemTime.Unknown)
                displayStopSessionDialog();
            else
                loadActivity(TransmitterSnScanActivity.class);
        } else if (R.id.settings_graph_height_300_mgdl == view.getId()) {
            m_navView300.setStartImage(R.drawable.ic_radio_button_checked);
            m_navView400.setStartImage(R.drawable.ic_radio_button_unchecked);
            // Stores the new height in the key values first, then asks the share component to save
            // the graph height setting.
            ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setGraphHeight(GRAPH_HEIGHT_300);
            ActivitiesConnections.instance().getShareComponent().saveGraphHeightSetting();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_transmitter);

        m_navView300 = (DexListNavView) findViewById(R.id.settings_graph_height_300_mgdl);
        m_navView400 = (DexListNavView) findViewById(R.id.settings_graph_height_400_mgdl);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Details are read again on every resume, so the rows reflect the latest values whenever
        // the screen returns to the foreground.
        TransmitterDetails details = ActivitiesConnections.instance().getCgmPresentationExtension().getTransmitterInfo();

        // The serial number row is filled whether or not the other details are available.
        setNavEndText(R.id.settings_transmitter_sn, details.getTransmitterId().toString());
        if (details.isDetailsAvailable()) {
            // The AB row shows the time that TransmitterDetails.calculateAb derives from the
            // details, printed with the resource pattern.
            setNavEndText(R.id.settings_transmitter_ab, formatAbString(TransmitterDetails.calculateAb(details)));
            setNavEndText(R.id.settings_transmitter_activated_on, formatActivatedOn(details.getActivatedOn()));
            setNavEndText(R.id.settings_transmitter_firmware, details.getTransmitterVersion());
            setNavEndText(R.id.settings_transmitter_software_number, details.getSoftwareNumber());
        } else {
            setNavEndText(R.id.settings_transmitter_ab, getString(R.string.dex_common_triple_dashes));
            setNavEndText(R.id.settings_transmitter_activated_on, getString(R.string.dex_common_triple_dashes));
            setNavEndText(R.id.settings_transmitter_firmware, getString(R.string.dex_common_triple_dashes));
            setNavEndText(R.id.settings_transmitter_software_number, getString(R.string.dex_common_triple_dashes));
        }
    }
}
