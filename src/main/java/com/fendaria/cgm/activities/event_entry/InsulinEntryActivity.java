/*
 * Collects an insulin amount typed as text and returns it to the caller. onCreate picks a layout
 * based on mmol mode and its decimal separator, then reads any earlier value from the
 * "insulinValue" string extra. onResume attaches a watcher that limits decimal digits and refills
 * the field. onClickSave accepts an empty or numeric entry from 0 to 250, shows a dialog if the
 * number is out of range, and otherwise returns the typed string unchanged.
 */
package com.fendaria.cgm.activities.event_entry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fendaria.cgm.activities.DexDialogBuilder;
import com.fendaria.cgm.activities.MMOLUtil;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.activities.controls.AutoFitTextView;

public class InsulinEntryActivity extends Activity {

	private final String EMPTY_STRING = "";
	EditText entryField;
	/**
	 * -1 means no earlier value was parsed, and onResume refills the field only when this is 0 or
	 * more.
	 */
	private double m_insulinValue = -1;
	private String m_insulinString;
	private String m_insulinStringValue;

	/**
	 * This method checks if the received value is a number
	 * 
	 * @param stringToCheck
	 *            The value to check
	 * @return If it's a number or empty then true, otherwise false
	 */
	private static Boolean isNumericOrEmpty(String stringToCheck) {
		if (stringToCheck.equals("")) {
			return true;
		}
		try {
			// Replacing the comma lets "2,5" parse as 2.5. Any parse exception marks the text as
			// not numeric.
			float test = Float.valueOf(stringToCheck.replace(",", "."));
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	public void onClickCancel(View v) {
		setResult(RESULT_CANCELED);
		// The result is set first, so it is what the caller sees when the back action finishes the
		// activity.
		onBackPressed();
	}

	/**
	 * Example: "2,5" becomes "2.5", then 2.5, which is in range, so "2,5" is returned. An empty
	 * field becomes 0 and returns "". "300" opens the dialog and keeps the screen open.
	 */
	public void onClickSave(View v) {
		EditText entryField = (EditText) findViewById(R.id.insulin_entry);
		m_insulinString = entryField.getText().toString();
		m_insulinStringValue = m_insulinString.replace(",", ".");
		if (isNumericOrEmpty(entryField.getText().toString())) {// UI input
																// verification
			if (entryField.length() > 0) {
				m_insulinValue = Double.valueOf(m_insulinStringValue);
			} else {
				m_insulinValue = 0;
			}
			// Both bounds are inclusive, so 0 and 250 are accepted.
			boolean disallow = m_insulinValue < 0 || m_insulinValue > 250;
			if (disallow) {
				new DexDialogBuilder(this)
						.setContentText(
								R.string.dex_event_entry_insulin_text)
						.setDismissButtonVisibility(true)
						.setLoggingText(
								getString(R.string.dex_event_entry_insulin_title))
						.show();
			} else {
				// The caller receives the raw text with its original separator, not the parsed
				// double.
				Intent intent = new Intent().putExtra("insulinValue",
						m_insulinString);
				setResult(RESULT_OK, intent);
				finish();
			}
		} else {
			// Non-numeric text is cleared, and a toast is shown instead of the range dialog.
			entryField.setText("");
			Toast.makeText(this, R.string.toast_invalid_value, Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each of these layouts must define R.id.insulin_entry and R.id.insulin_entry_text,
		// because both are looked up afterwards.
		if (MMOLUtil.isAppMMOL()) {
			String separator = MMOLUtil.getMmolDecimalSeparator();
			if (separator.equals(",")) {
				setContentView(R.layout.activity_insulin_entry_mmol_comma);
			} else if (separator.equals(".")) {
				setContentView(R.layout.activity_insulin_entry_mmol_period);
			}
			entryField = (EditText) findViewById(R.id.insulin_entry);

		} else {// (!MMOLUtil.isAppMMOL())
			setContentView(R.layout.activity_insulin_entry);
			entryField = (EditText) findViewById(R.id.insulin_entry);
		}

		// update the text in the typing area
		AutoFitTextView entryText = (AutoFitTextView) findViewById(R.id.insulin_entry_text);
		entryText.setTextColor(getResources().getColor(R.color.dex_gloomy_gray));
		if (getIntent() != null) {
			Intent receivedIntent = getIntent();
			// The caller is expected to supply this extra: getStringExtra returns null when it is
			// absent, and the replace call on the next line would then throw.
			m_insulinString = receivedIntent.getStringExtra("insulinValue");
			m_insulinStringValue = m_insulinString.replace(",", ".");
			// An empty earlier value leaves m_insulinValue at -1, so onResume does not refill the
			// field.
			if (!m_insulinStringValue.matches("")) {
				m_insulinValue = Double.valueOf(m_insulinStringValue);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// update the text in the typing area
		AutoFitTextView entryText = (AutoFitTextView) findViewById(R.id.insulin_entry_text);
		EditText entryField = (EditText) findViewById(R.id.insulin_entry);
		// The argument 2 allows at most two digits after the separator. The watcher also toggles
		// the hint text as the field empties or fills.
		entryField.addTextChangedListener(new InsulinEntryDecimalTextWatcher(entryText, entryField, 2));

		if (m_insulinValue >= 0) {
			entryField.setText(m_insulinString);
		}
	}
}
