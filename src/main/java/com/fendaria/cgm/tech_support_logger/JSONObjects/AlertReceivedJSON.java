/*
 * Captures an alert being raised with its sound, volume against maximum, alert count and speaker
 * port, for Gson to write through toJSON.
 */
package com.fendaria.cgm.tech_support_logger.JSONObjects;

import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.AlertSound;
import com.fendaria.cgm.model.enums.SpeakerType;

public class AlertReceivedJSON extends JSONHelperBase
{
    private String Name;
    private String Sound;
    private int Volume;
    private int MaxVolume;
    private int AlertCount;
    private SpeakerType Port;

    private AlertReceivedJSON(){}
    public AlertReceivedJSON(AlertKind name, AlertSound sound, int volume, int maxVolume, int alertCount, SpeakerType speaker)
    {
        Name = name.toString();
        // Keeps the sound's string form, and a null sound throws NullPointerException here.
        Sound = sound.getAlertSoundString();
        Volume = volume;
        MaxVolume = maxVolume;
        AlertCount = alertCount;
        Port = speaker;
    }
}
