/*
 * Fills the device-info screen each time it resumes with the sensor insertion time, the last
 * calibration, the app version name and the software number. These values come from the
 * UserDataStore, the package manager and MMOLUtil. formattedDateTimeValue turns stored times into
 * locale date and time text.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.DateFormat;

import com.fendaria.cgm.egv.MeterReading;
import com.fendaria.cgm.presentation.UserDataStore;
import com.fendaria.cgm.time.SystemTime;

import org.joda.time.LocalDateTime;

public class SettingsDeviceInfo extends Activity {

	/**
	 * Seconds become milliseconds through a long multiply, so large values cannot overflow int:
	 * 1,600,000,000 s becomes 1,600,000,000,000 ms. The result is the system date format, a space,
	 * then the system time format.
	 */
	private String formattedDateTimeValue(SystemTime systemTime) {
		LocalDateTime dateTime = new LocalDateTime(systemTime.getTimeInSeconds() * 1000L);
		String formattedValue;
		formattedValue = DateFormat.getDateFormat(this).format(dateTime.toDate()) + " " + DateFormat.getTimeFormat(this).format(dateTime.toDate());
		return formattedValue;
	}

	/**
	 * Falls back to "UNKNOWN" when the package lookup throws; the exception itself is dropped.
	 */
	private String getAppVersion() {
		String version = "UNKNOWN";
		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_device_info);
	}

	private void setNavEndText(int resource, String navEndText) {
		// The id is cast to DexListNavView, so it has to name one in the current layout.
		DexListNavView navView = (DexListNavView) findViewById(resource);
		navView.setEndText(navEndText);
	}

	@Override
	public void onResume() {
		super.onResume();
		UserDataStore cgm = ActivitiesConnections.instance().getCgmPresentationExtension();

		// Insertion time value
		if(cgm.getSensorInsertionTime() != SystemTime.Unknown) {
			SystemTime insertionTime = cgm.getSensorInsertionTime();
			setNavEndText(R.id.settings_device_info_insertion_time, formattedDateTimeValue(insertionTime));
		} else {
			setNavEndText(R.id.settings_device_info_insertion_time, getString(R.string.help_menu_text_31));
		}

		// Last calibration value
		MeterReading lastCalibration = cgm.getLastCalibration();
		// With no calibration or no timestamp, the text depends on whether a sensor is inserted:
		// help_menu_text_32 when an insertion time is known, and otherwise help_menu_text_31, the
		// same text shown for an unknown insertion time.
		if (lastCalibration == null || lastCalibration.getMeterTimeStamp() == SystemTime.Unknown) {
			if(cgm.getSensorInsertionTime() != SystemTime.Unknown) {
				setNavEndText(R.id.settings_device_info_last_calibration, getString(R.string.help_menu_text_32));
			} else {
				setNavEndText(R.id.settings_device_info_last_calibration, getString(R.string.help_menu_text_31));
			}
		} else {
			String meterReading = MMOLUtil.getDisplayValue(cgm.getLastCalibration().getMeterValue());
			String meterUnits = MMOLUtil.getEGVUnits();
			// The format string takes three values in order: the meter value, the unit label, and
			// the formatted calibration time.
			setNavEndText(R.id.settings_device_info_last_calibration, String.format(getString(R.string.help_menu_text_8),
					meterReading,
					meterUnits,
					formattedDateTimeValue(cgm.getLastCalibration().getMeterTimeStamp())));
		}

		// Software revision value
		setNavEndText(R.id.settings_device_info_software_revision, getAppVersion());

		// Software number value
		setNavEndText(R.id.settings_device_info_software_number, MMOLUtil.getSWNumber());
	}
}
