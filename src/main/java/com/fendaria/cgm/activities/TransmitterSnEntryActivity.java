/*
 * Lets the user type a transmitter serial number and save it. onClickSave uppercases the entry and
 * checks length, first character and allowed characters in that order, showing a dialog for the
 * first rule that fails. Ids for which isTransmitterIdArcher holds get a compatibility alert. Any
 * other id has the time spent logged, is stored through the presentation extension, gets a
 * confirmation toast and opens the trend screen. Time on screen is counted in whole seconds
 * between resume and pause and carried across visits through the key values. A hint text shows
 * only while the field is empty.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.fendaria.cgm.activities.alertdialogs.AlertDialogType;
import com.fendaria.cgm.activities.alertdialogs.FixedAlertDialogCreator;
import com.fendaria.cgm.activities.controls.AutoFitTextView;
import com.fendaria.cgm.egv.TransmitterIdentifier;
import com.fendaria.cgm.model.TransmitterId;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class TransmitterSnEntryActivity extends Activity {

    /**
     * Whole seconds gathered over earlier visible periods; timerStart holds, in epoch seconds, the
     * start of the current one.
     */
    int secondsSpent;
    long timerStart;

    EditText m_editText;

    /**
     * Posts to the UI thread so it can be called from any thread; the dialog offers only a dismiss
     * button.
     */
    private void showDialogWithLayoutID(final int layoutID) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new DexDialogBuilder(TransmitterSnEntryActivity.this)
                        .setContentLayout(layoutID)
                        .setDismissButtonVisibility(true)
                        .setLoggingText(getString(R.string.dex_common_transmitter))
                        .show();
            }
        });
    }

    public void onClickCancel(View view) {
        finish();
    }

    public void onClickHelpTip(View view) {
        new DexDialogBuilder(this)
                .setContentLayout(R.layout.dialog_where_is_the_transmitter_sn)
                .setDismissButtonVisibility(true)
                .setLoggingText(getString(R.string.dex_common_transmitter))
                .show();
    }

    public void onClickSave(View view) {

        // Uppercasing before validation lets lowercase input pass, and writing it back shows the
        // user the exact value that is checked and saved.
        String enteredTransmitterId = m_editText.getText().toString().toUpperCase();
        m_editText.setText(enteredTransmitterId);

        // The checks run in this order so the user sees one message, about the first problem
        // found.
        if (!TransmitterId.isCorrectLength(enteredTransmitterId)) {
            showDialogWithLayoutID(R.layout.dialog_transmitter_sn_6_chars);
        } else if (!TransmitterId.isFirstCharacterValid(enteredTransmitterId)) {
            showDialogWithLayoutID(R.layout.dialog_transmitter_sn_first_char);
        } else if (!TransmitterId.containsOnlyValidCharacters(enteredTransmitterId)) {
            showDialogWithLayoutID(R.layout.dialog_transmitter_sn_invalid_char);
        } else if (TransmitterId.isTransmitterIdArcher(enteredTransmitterId)) {
            FixedAlertDialogCreator.createDialogForFixedAlert(this, AlertDialogType.TransmitterCompatibility, null);
        } else {
            HashMap<String, String> eventParams = new HashMap<>();
            // Adds the current visible period to the total for the analytics event. Example: 40 s
            // stored from earlier visits plus 25 s since the last resume logs Time as 65.
            secondsSpent += (System.currentTimeMillis() / 1000) - timerStart;
            eventParams.put("Time", String.valueOf(secondsSpent));
            FlurryAgent.logEvent(getResources().getString(R.string.flurry_evt_Pairing_step16_manual), eventParams);

            TransmitterIdentifier transmitterIdentifier = new TransmitterIdentifier(enteredTransmitterId);

            // The id is stored before the toast and navigation; this screen is not finished, so
            // back returns to it.
            ActivitiesConnections.instance().getCgmPresentationExtension().setTransmitterId(transmitterIdentifier);
            new ToastHelper(this).showGreenCheckToast(R.string.setup_wizard_tx_sn_saved);
            startActivity(new Intent(this, TrendActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transmitter_sn_entry);
        m_editText = (EditText) findViewById(R.id.transmitter_sn_entry);
        timerStart = System.currentTimeMillis() / 1000;
        secondsSpent = 0;
        final AutoFitTextView view = (AutoFitTextView) findViewById(R.id.transmitter_sn_entry_text);
        view.setTextColor(getResources().getColor(R.color.dex_gloomy_gray));
        m_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field shows the hint text and start alignment; any text hides the hint
                // and centers the entry.
                if(m_editText.getText().toString().matches(""))
                {
                    view.setVisibility(View.VISIBLE);
                    m_editText.setGravity(Gravity.START);
                }
                else
                {
                    view.setVisibility(View.INVISIBLE);
                    m_editText.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Adds the seconds since the last resume and persists the total so it survives leaving the
        // screen. Example: resuming at 1000 s and pausing at 1030 s adds 30.
        secondsSpent += System.currentTimeMillis() / 1000 - timerStart;
        ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setSetupManualSNTimeSpent(secondsSpent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the period and reloads the stored total, replacing the in-memory count with the
        // persisted one.
        timerStart = System.currentTimeMillis() / 1000;
        secondsSpent = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().manualSNTimeSpent();
    }
}
