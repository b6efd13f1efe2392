/*
 * Lets the user type a blood meter reading and, after the user confirms it, hands it to the CGM
 * data store as a calibration in mg/dL. onCreate picks a layout by unit mode and decimal separator
 * and clears pending calibration notifications. onClickSave checks the text against the 20–600
 * mg/dL range, converted to the current unit, and only an accepted entry reaches verifyMeterEntry,
 * which asks for confirmation, logs a Flurry event and calibrates. The overridden finish sends the
 * user to the opt-in or trend screen when the activity was opened from a notification.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fendaria.cgm.activities.notifications.NotificationCallbackReceiver;
import com.fendaria.cgm.activities.notifications.NotificationManager;
import com.fendaria.cgm.activities.notifications.NotificationResources.NotificationType;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.presentation.UserDataStore;
import com.fendaria.cgm.time.SystemTime;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * MeterEntryActivity's purpose is to allow the user to enter a glucose
 * value from a blood glucose meter. This value is used to calibrate.
 *
 */
public class MeterEntryActivity extends Activity {

	/**
	 * Holds the parsed entry in the current unit (mg/dL or mmol/L). onClickSave sets it, and the
	 * save button in verifyMeterEntry reads it.
	 */
	float m_meterValue = 0;	
	String m_meterEntryValue;
	
	/*
	 * We need to override finish to see whether or not this activity was called from a notification pop-up 
	 * selection and, if so, direct the user to the opt-in or trend screen.  
	 */
	@Override
	public void finish() {
		super.finish();
		
		boolean extra = false;
		
		Bundle inState = getIntent().getExtras();
		
		if ( (inState != null) && (inState.containsKey("LAUNCHED_FROM_NOTIFICATION")) ) {
			extra = inState.getBoolean("LAUNCHED_FROM_NOTIFICATION");
		}
		
		// A notification launch is marked either by the intent extra or by the static flag from
		// NotificationCallbackReceiver. The flag is reset here so that a later ordinary launch
		// does not redirect.
		if (extra || NotificationCallbackReceiver.m_meterEntryCalled) {
			Intent toStart;

			if (!ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().hasUserOptedIn()) {
				toStart = new Intent(MeterEntryActivity.this,
						OptInActivity.class);

			} else {
				toStart = new Intent(MeterEntryActivity.this,
						TrendActivity.class);
			}
			
			// If the target activity is already in the back stack, the activities above it are
			// removed instead of stacking another copy.
			toStart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			NotificationCallbackReceiver.m_meterEntryCalled = false;
			this.startActivity(toStart);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public void onClickCancel(View view) {
		finish();
	}

	/*
	 * onClickSave - validates the user's entry and, if it is within the
	 * calibration range, asks the user to confirm it
	 */
	public void onClickSave(final View view) {

		final EditText meterEntry = (EditText) findViewById(R.id.meter_entry);
		
		try {
			// calibration range limits in mg/dL
			String minVal = MMOLUtil.getDisplayValue(20);
			// The limits are display strings in the current unit. In mmol/L mode 20/18.02 and
			// 600/18.02, rounded half up, read 1.1 and 33.3 with the locale's separator.
			String maxVal = MMOLUtil.getDisplayValue(600);
			final String egvUnits = MMOLUtil.getEGVUnits();
	
			boolean acceptEntry = true;
			m_meterEntryValue = meterEntry.getText().toString();
	
			// isNumeric reports empty text as numeric, so an empty entry skips the invalid-value
			// toast and reaches the length check, which shows the range dialog.
			if (!isNumeric(m_meterEntryValue)) {
				meterEntry.setText("");
				Toast.makeText(MeterEntryActivity.this, R.string.toast_invalid_value, Toast.LENGTH_SHORT).show();
			} else {			
				int ETlength = meterEntry.length();
						
	            if (ETlength <= 0) { 
	            	acceptEntry = false;
	            } else {
	    			if (MMOLUtil.isAppMMOL()) { //need to parse & flatten   				
						String mmolNumericOnly = null;
						String flattenedLowerMMOLLimit = null;
						String flattenedUpperMMOLLimit = null;	
	
						// Commas become periods in both the entry and the limits, so Float.valueOf
						// can parse them under a comma locale; for example "5,4" becomes "5.4".
						mmolNumericOnly = m_meterEntryValue.replace(",", ".");
						flattenedLowerMMOLLimit = minVal.replace(",", ".");
						flattenedUpperMMOLLimit = maxVal.replace(",", ".");

						// begin validation checking. 
						String test = mmolNumericOnly.substring(0, 1);
						// An mmol/L entry must contain a period that is neither its first nor its
						// last character, so "5", ".5" and "5." are all refused. Only these two
						// end characters are checked here.
						String test2 = mmolNumericOnly.substring((mmolNumericOnly.length()-1),mmolNumericOnly.length());
						
						if ((test.equals(".")) || (test2.equals(".")) || (!mmolNumericOnly.contains("."))) {
							acceptEntry = false; //blocks entry of invalid number e.g. "." or "437.", ".", ".95"							   
						} else {
	
							m_meterValue = Float.valueOf(mmolNumericOnly);
							// The bounds are inclusive, so 1.1 and 33.3 themselves are accepted.
							if ((m_meterValue < Float.valueOf(flattenedLowerMMOLLimit)) || (m_meterValue > Float.valueOf(flattenedUpperMMOLLimit))) {
								acceptEntry = false;
							}
						}
					}
	    			else { //Mg DL processing
	    				m_meterValue = Float.valueOf(m_meterEntryValue);
	    				if ((m_meterValue < Float.valueOf(minVal)) || (m_meterValue > Float.valueOf(maxVal))) {
	    					acceptEntry = false;
	    				}	    				
	    			}
	            }
	            
				if (!acceptEntry) {
					// The rejection dialog shows the allowed range in the current unit, filled in
					// as min, max and then units.
					String dialog_text = String.format(getString(R.string.dex_meter_entry_text), minVal, maxVal, egvUnits);
						
					new DexDialogBuilder(this)
					.setContentText(dialog_text)
					.setDismissButtonVisibility(true)
					.setLoggingText(getString(R.string.toast_invalid_value))
					.show();
				} else {
					verifyMeterEntry();
				}
			}
		} catch (IndexOutOfBoundsException e) {
			// An index error from the string slicing above is only logged with the entered text;
			// the user sees no dialog and the text stays as it is.
			Log2.info(MeterEntryActivity.class.getCanonicalName(), "Text: " + meterEntry.getText() + " caused " + e.getMessage());
		}
	}
	
	// reports whether the text parses as a finite number (an empty entry is reported as numeric)
	private Boolean isNumeric(String inString) {

		boolean numeric = true;

		if (inString.equals("")) {
			return numeric;
		}

		try {
			String number = MMOLUtil.isAppMMOL() ? inString.replace(",", ".") : inString;
			float value = Float.parseFloat(number);
			// Float.parseFloat accepts "NaN" and "Infinity", so these two are refused separately.
			numeric = !Float.isNaN(value) && !Float.isInfinite(value);
		} catch (NumberFormatException e) {
			numeric = false;
		}

		return numeric;                       
	}

	/*
	 * clearMeterEntryNotification - clear any calibration requested/required
	 * notification.
	 */
	private void clearMeterEntryNotification() {
		// Runs from onCreate, so opening this screen dismisses all four calibration prompt types,
		// whether or not the user saves.
		NotificationManager
				.clearNotification(NotificationType.FirstOfTwoCalibrations);
		NotificationManager
				.clearNotification(NotificationType.SecondOfTwoCalibrations);
		NotificationManager
				.clearNotification(NotificationType.CalibrationRequested);
		NotificationManager
				.clearNotification(NotificationType.CalibrationRequired);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(MMOLUtil.isAppMMOL()) {
			// There is a separate layout for each of the two separators a locale can use here,
			// comma or period.
			final String mySeparator = MMOLUtil.getMmolDecimalSeparator();
			
			if (mySeparator.equals(",")) { // comma
							setContentView(R.layout.activity_meter_entry_mmol_comma);
			} else if (mySeparator.equals(".")) { // period
							setContentView(R.layout.activity_meter_entry_mmol_period);
			} 
			//for MMOL mode: keep a second decimal separator out of the entry
			final EditText mmolEntryTextBox = (EditText) findViewById(R.id.meter_entry); 
			
			mmolEntryTextBox.addTextChangedListener(new TextWatcher() {		
				
				//do nothing here
				public void beforeTextChanged(CharSequence cs,	int arg1, int arg2, int arg3) {}				
				//do nothing here
				public void afterTextChanged(Editable arg0) {}

				@Override
				public void onTextChanged(CharSequence cs, int start, int before, int count) {
					//empty field, too long an entry, or nothing was entered
					if (cs.length() <= 0 || cs.length() >= 5 || count <= 0) { return; }
					
					// start + count - 1 is the index of the last character just inserted. If that
					// character is a comma or period, the final character of the whole text is
					// dropped whenever the rest already holds either separator; for example,
					// typing "," after "5.4" gives "5.4," and is cut back to "5.4".
					final char lastEnterdChar = cs.charAt(start + count - 1);
					final char broadcastAlternate = ',';
					
					if ( (lastEnterdChar == broadcastAlternate) || (lastEnterdChar == '.') )  {		
						
						final String localAlternate = ".";
						final String broadcastAlternateStr = String.valueOf(broadcastAlternate);

						String sanitizedEntry = mmolEntryTextBox.getText().toString();
							sanitizedEntry = sanitizedEntry.substring(0, mmolEntryTextBox.length()-1); //drop the last character
						
						if ( (sanitizedEntry.contains(broadcastAlternateStr)) || (sanitizedEntry.contains(localAlternate)) ) {
							mmolEntryTextBox.setText(sanitizedEntry);
							// Moves the cursor to the end, since setText replaces the whole text.
							mmolEntryTextBox.setSelection(sanitizedEntry.length());	
						}						
					}
				}
			}); //end add TextWatcher
		}
		else {
			setContentView(R.layout.activity_meter_entry);
		}
		
		clearMeterEntryNotification();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/*
	 * verifyMeterEntry - present the user with the meter entry in a dialog and
	 * ask if they want to save
	 */
	private void verifyMeterEntry() {
		final String egvUnits = MMOLUtil.getEGVUnits();
		
		final String dialog_text = getString(R.string.dex_meter_entry_is_this_correct);

		new DexDialogBuilder(this)
		.setContentLayout(
				R.layout.dialog_meter_is_this_correct,
				new DexDialogBuilder.OnCustomLayout() {
					@Override
					public void onLayout(View parentView) {
						TextView tv = (TextView) parentView
								.findViewById(R.id.dex_meter_unit);
						String str = tv.getText().toString();
						MMOLUtil.isAppMMOL();
						// The confirmation shows the text exactly as typed, comma included, not
						// the parsed float.
						str = String.format(str, m_meterEntryValue, egvUnits);
						tv.setText(str);
					}
				})
				.setPositiveButton(getString(R.string.button_text_save), new View.OnClickListener() {
					@Override
					public void onClick(View v) {						
						int mgdlValue = 0;
						
						HashMap<String, String> lFlurryParams = new HashMap<String, String>();
						UserDataStore cgmExt = ActivitiesConnections.instance().getCgmPresentationExtension();
			
						int xmitvalue = cgmExt.getCurrentCgmStateInformation().getEgv();				

						if (MMOLUtil.isAppMMOL()){
							// The float is turned back into a string and multiplied by 18.02, then
							// rounded; for example 5.5 gives 99.11, which becomes 99.
							mgdlValue =  MMOLUtil.getMgdlValue(String.valueOf(m_meterValue));
							double diff = mgdlValue - xmitvalue;
							// In mmol/L mode the logged difference is an integer string, while in
							// mg/dL mode it is a float string such as "-3.0".
							lFlurryParams.put("Difference", String.valueOf((int)diff));
							lFlurryParams.put("Calibration Value", String.valueOf(mgdlValue));
						} else {
							float diff = m_meterValue - xmitvalue;
							lFlurryParams.put("Difference", String.valueOf(diff));
							lFlurryParams.put("Calibration Value", String.valueOf(m_meterValue));
						}	
						
						lFlurryParams.put("Transmitter Value", String.valueOf(xmitvalue));						
						FlurryAgent.logEvent(getResources().getString(R.string.flurry_evt_BG_Screen_Cal_vs_Xmitter), lFlurryParams);

						
						if (MMOLUtil.isAppMMOL()){
							cgmExt.calibrate(mgdlValue, SystemTime.getCurrentSystemTime());
							finish();	
						} else {
							// calibrate always receives whole mg/dL. A fractional mg/dL entry such
							// as 95.7 passes validation and is truncated to 95 here. The
							// overridden finish may then redirect.
							cgmExt.calibrate((int) m_meterValue, SystemTime.getCurrentSystemTime());
							finish();
						}					
					}
				})
				.setNegativeButton(getString(R.string.button_text_cancel), new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						// do nothing
					}
				})
				.setLoggingText(dialog_text)
				.show();
		}
		

} /*****end class definition*************************************************************************************/
