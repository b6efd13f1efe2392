/*
 * Lets the user enter a carbohydrate amount in grams and returns it to the caller as an int extra
 * under "carbValue". onCreate wires the entry field to a hint label that shows only while the
 * field is empty. It also reads any earlier value from the "carbsValue" extra so that onResume can
 * pre-fill the box. onClickSave requires integer text, treats empty as 0 and rejects values
 * outside 0 to 250 with a dialog. On success it logs the current glucose reading, trend arrow and
 * grams to Flurry, then finishes with RESULT_OK.
 */
package com.fendaria.cgm.activities.event_entry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fendaria.cgm.activities.ActivitiesConnections;
import com.fendaria.cgm.activities.DexDialogBuilder;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.activities.controls.AutoFitTextView;
import com.fendaria.cgm.presentation.UserDataStore;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class CarbsEntryActivity extends Activity {
    /**
     * Stays -1 until the launching intent or a save sets it; onResume pre-fills only values above
     * 0, so -1 and 0 both leave the box empty.
     */
    int m_carbsValue = -1;
    EditText entryField;

    /**
     * Empty text counts as valid so that it can mean 0 grams. Text Integer.valueOf rejects, such
     * as "12a" or "99999999999" (beyond int range), returns false. "-5" passes here and is caught
     * later by the range check.
     */
    private Boolean isNumericOrEmpty(String s) {
        Boolean numeric = true;
        if (s.equals(""))
            numeric = true;
        else {
            try {
                Integer.valueOf(s);
            } catch (Exception e) {
                numeric = false;
            }
        }
        return numeric;
    }

    @SuppressWarnings("unused")
    public void onClickCancel(View v) {
        // The result is set before the back press finishes the activity, so the caller sees a
        // cancel.
        setResult(RESULT_CANCELED);
        onBackPressed();
    }

    @SuppressWarnings("unused")
    public void onClickSave(View v) {
        if (isNumericOrEmpty(entryField.getText().toString())) {
            if (entryField.length() > 0) // if the field isn't empty, convert
                // string to int
                m_carbsValue = Integer.valueOf(entryField.getText().toString());
            else m_carbsValue = 0; // empty field = 0 carbs

            // if the input isn't in the range, inform the user, don't update
            // the text
            if (m_carbsValue < 0 || m_carbsValue > 250) {
                // An out-of-range value such as 300 keeps the activity open with an explanatory
                // dialog and leaves the typed text in place.
                new DexDialogBuilder(this).setContentText(R.string.dex_event_entry_carbs_text)
                        .setDismissButtonVisibility(true)
                        .setLoggingText(
                                getString(R.string.dex_event_entry_carbs_title))
                        .show();
            }
            else {
                Intent i = new Intent().putExtra("carbValue", m_carbsValue);

                //Flurry Report - Glucose level when entering Carb
                HashMap<String, String> params = new HashMap<String, String>();
                UserDataStore presentationInfo = ActivitiesConnections.instance().getCgmPresentationExtension();
                // The reading is compared as text; for "0" the trend arrow is never read, and the
                // empty arrow is reported as "0".
                String egv = String.valueOf(presentationInfo.getCurrentCgmStateInformation().getEgv()); //Glucose level
                String trendarrow = "";
                if(!egv.equals("0")) { //0 means no glucose reading
                    trendarrow = presentationInfo.getCurrentCgmStateInformation().getTrendArrow().name(); //Current Trend Arrow
                }
                params.put("Current Glucose Level:", egv);
                params.put("Current Trend Arrow:", trendarrow.isEmpty() ? "0": trendarrow);
                params.put("Entered Grams:", String.valueOf(m_carbsValue));
                FlurryAgent.logEvent(getResources().getString(R.string.flurry_evt_GlucoseWhenEnteringCarb), params);

                setResult(RESULT_OK, i);
                finish();
            }
        }
        else { // if the user entered an invalid value, display a toast
            // Clearing the field makes the text watcher show the hint label again.
            entryField.setText("");
            Toast invalidToast = Toast.makeText(this,
                    R.string.toast_invalid_value, Toast.LENGTH_LONG);
            invalidToast.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carbs_entry);

        entryField = (EditText) findViewById(R.id.carbs_entry);
        final AutoFitTextView view = (AutoFitTextView) findViewById(R.id.carbs_entry_text);
        view.setTextColor(getResources().getColor(R.color.dex_gloomy_gray));
        // show the hint text and change the entry gravity depending on whether the field is empty
        entryField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Runs on every edit; deleting the last digit shows the hint and moves entry to the
            // start, and typing the first digit hides it and centers the text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // watch for when the entry field transitions between empty
                // and filled
                if (entryField.getText().toString().matches("")) {
                    view.setVisibility(View.VISIBLE);
                    entryField.setGravity(Gravity.START);
                }
                else {
                    view.setVisibility(View.INVISIBLE);
                    entryField.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
        });

        Intent i = getIntent();
        // A missing extra leaves -1, so nothing is pre-filled on resume.
        if (i != null) m_carbsValue = i.getIntExtra("carbsValue", -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pre-populate entry box if they're re-editing their entry
        if (m_carbsValue > 0) entryField.setText(String.valueOf(m_carbsValue));
    }
}
