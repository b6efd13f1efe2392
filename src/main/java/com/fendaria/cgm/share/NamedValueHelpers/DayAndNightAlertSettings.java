package com.fendaria.cgm.share.NamedValueHelpers;

/**
 * JSON wrapper with day and night slots; field names are the JSON keys seen by the server.
 */
class DayAndNightAlertSettings {
	public SingleAlertSettings daytime;
	/**
	 * Left null, so the nighttime slot carries no settings.
	 */
	@SuppressWarnings("unused") // never filled in; only the daytime options are sent
	private SingleAlertSettings nighttime;
}
