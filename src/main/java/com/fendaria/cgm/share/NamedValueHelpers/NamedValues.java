/*
 * Converts each shared setting between its local stored form and the string exchanged with the
 * server. getValueFromDatabase writes the graph height and share flag as plain text, and the six
 * alert entries as JSON of a DayAndNightAlertSettings wrapper whose daytime part is copied from
 * the stored alert properties. storeValueIntoDatabase reverses this: it parses the plain values
 * into key/value storage and hands decoded alert settings to the service. Both methods must stay
 * in step, since a constant with no branch in either one reaches the final else and throws.
 */
package com.fendaria.cgm.share.NamedValueHelpers;

import com.fendaria.cgm.alerts.CgmService;
import com.fendaria.cgm.alerts2.CgmDatabase;
import com.fendaria.cgm.model.UserAlertProperties;
import com.fendaria.cgm.model.enums.AlertKind;
import com.google.gson.Gson;

public enum NamedValues {

	// very first value we have
	TrendMaxRange,
	ShareEnabled,
	UrgentLowAlert,
	LowAlert,
	HighAlert,
	RiseRateAlert,
	FallRateAlert,
	NoDataAlert;
	
	/**
	 * Rejects kinds that are not user alerts before any storage is read, so only user-alert
	 * properties are ever serialized.
	 */
	private String readAlertSetting(CgmDatabase dal, AlertKind alertType) {
		if (alertType.isUserAlert() == false) {
			throw new IllegalArgumentException(getClass().getSimpleName() + ".readAlertSettings() was called with an invalid AlertKind: " + alertType.name());
		}
		
		// Using GSON involves things like creating new objects.  This is fairly lightweight, they exist only as wrappers for their corresponding
		// members.
		DayAndNightAlertSettings payload = new DayAndNightAlertSettings();
		payload.daytime = new SingleAlertSettings(dal.getAlertSettings().getAlertProperties(alertType));
		
		return (new Gson()).toJson(payload);
	}
	
	private void storeAlertSetting(CgmService cgmp, String value) {
		// The alert kind to update comes from the name field inside the JSON, not from which
		// constant this is, so the payload alone decides which alert changes.
		DayAndNightAlertSettings payload = (new Gson()).fromJson(value, DayAndNightAlertSettings.class);
		
		UserAlertProperties properties = payload.daytime.getUserAlertProperties();
		cgmp.updateAlertSettings(properties);
	}
	
	/** 
	 * helper method to get a value from the database
	 * @param dal
	 * @return the value as a string.
	 */
	public final String getValueFromDatabase(CgmDatabase dal) {
		String returnVal = null;
		if (this == TrendMaxRange) {
			returnVal = Integer.toString(dal.getKeyValues().getGraphHeight());
		}
		else if (this == ShareEnabled) {
			returnVal = Boolean.toString(dal.getKeyValues().getShareEnabled());
		}
		else if (this == UrgentLowAlert) {
			returnVal = readAlertSetting(dal, AlertKind.UrgentLowGlucose);
		}
		else if (this == LowAlert) {
			returnVal = readAlertSetting(dal, AlertKind.UserSelectLowGlucose);
		}
		else if (this == HighAlert) {
			returnVal = readAlertSetting(dal, AlertKind.UserSelectHighGlucose);
		}
		else if (this == RiseRateAlert) {
			returnVal = readAlertSetting(dal, AlertKind.RateUpAlarm);
		}
		else if (this == FallRateAlert) {
			returnVal = readAlertSetting(dal, AlertKind.RateDownAlarm);
		}
		else if (this == NoDataAlert) {
			returnVal = readAlertSetting(dal, AlertKind.OutOfRange);
		}
		else {
			throw new IllegalArgumentException("Somehow you managed to call NamedValues.getValueFromDatabase() on an object that wasn't actually part of the enumeration!");
		}
		return returnVal;
	}
	
	/** 
	 * helper method to push a value from the server into the local database
	 */
	public final void storeValueIntoDatabase(CgmDatabase dal, CgmService cgmp, String value) {
		if (this == TrendMaxRange) {
			// Integer.valueOf throws NumberFormatException on text such as "abc", while
			// Boolean.valueOf below never throws and yields false for anything other than "true"
			// in any letter case.
			dal.getKeyValues().setGraphHeight(Integer.valueOf(value));
		}
		else if (this == ShareEnabled) {
			dal.getKeyValues().setShareEnabled(Boolean.valueOf(value));
		}
		else if ((this == UrgentLowAlert) ||
					(this == LowAlert) ||
					(this == HighAlert) ||
					(this == RiseRateAlert) ||
					(this == FallRateAlert) ||
					(this == NoDataAlert)) {
			storeAlertSetting(cgmp, value);
		}
		else {
			throw new IllegalArgumentException("Somehow you managed to call NamedValues.storeValueIntoDatabase() on an object that wasn't actually part of the enumeration!");
		}
	}
}
