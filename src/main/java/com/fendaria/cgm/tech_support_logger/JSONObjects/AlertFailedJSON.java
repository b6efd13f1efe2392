/*
 * Captures a failed attempt to play an alert sound: the alert's name, its sound string, the volume
 * against its maximum, an alert count, the speaker port and the failure type. These are copied
 * into plain fields that the inherited toJSON serializes.
 */
package com.fendaria.cgm.tech_support_logger.JSONObjects;

import com.fendaria.cgm.alert2.AlertType;
import com.fendaria.cgm.model.enums.AlertSound;
import com.fendaria.cgm.model.enums.AlertSoundFailureType;
import com.fendaria.cgm.model.enums.SpeakerType;

public class AlertFailedJSON extends JSONHelperBase
{
    private String Name;
    private String Sound;
    private int Volume;
    private int MaxVolume;
    private int AlertCount;
    private SpeakerType Port;
    private AlertSoundFailureType FailureType;

    /**
     * Private no-arg constructor that Gson can still call reflectively when parsing.
     */
    private AlertFailedJSON(){}
    public AlertFailedJSON(AlertType name, AlertSound sound, int volume, int maxVolume, int alertCount, SpeakerType speakerType, AlertSoundFailureType failureType)
    {
        Name = name.toString();
        Sound = sound.getAlertSoundString();
        Volume = volume;
        MaxVolume = maxVolume;
        AlertCount = alertCount;
        Port = speakerType;
        FailureType = failureType;
    }
}
