/*
 * Holds one alert's settings in plain fields that Gson can serialize, copied from a
 * UserAlertProperties and rebuilt into one later. The alert kind and sound travel as names and are
 * looked up again on rebuild.
 */
package com.fendaria.cgm.share.NamedValueHelpers;

import com.fendaria.cgm.model.UserAlertProperties;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.AlertSound;
import com.fendaria.cgm.time.TimeSpan;

class SingleAlertSettings {
	private String name;
	private boolean daytime;
	private boolean enabled;
	private int threshold;
	private TimeSpan repeat;
	private String soundName;
	
	public SingleAlertSettings(UserAlertProperties properties) {
		// AlertKind.valueOf throws IllegalArgumentException when rebuilding if this name matches
		// no constant.
		name = properties.getAlertType().name();
		daytime = properties.isDaytimeAlert();
		enabled = properties.isEnabled();
		threshold = properties.getThreshold();
		repeat = properties.getRepeatTime();
		soundName = properties.getAlertSound().getAlertSoundString();
	}
	
	public UserAlertProperties getUserAlertProperties() {
		return new UserAlertProperties.Builder()
				.setAlertType(AlertKind.valueOf(name))
				.setIsDaytimeAlert(daytime)
				.setThreshold(threshold)
				.setRepeatTime(repeat)
				.setIsEnabled(enabled)
				.setAlertSound(AlertSound.fromString(soundName))
				.build();
	}
}
