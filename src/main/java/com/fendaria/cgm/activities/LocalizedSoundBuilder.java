/*
 * Maps an alert or alert-sound name, stored in English, to its localized display string from the
 * app resources. Matching is exact and case-sensitive; an unknown name is logged and yields null.
 */
package com.fendaria.cgm.activities;

import android.content.Context;

import com.fendaria.cgm.logging.Log2;

public class LocalizedSoundBuilder
{
    /**
     * The Context is used only to reach its resources. A null alertName throws
     * NullPointerException, because a switch on a String calls hashCode on it.
     */
    public static String getSoundString(String alertName, Context context){
        String returnString;
        switch (alertName){
            case "High Alert":
                returnString = context.getResources().getString(R.string.alert_settings_text_high_alert);
                break;

            case "Low Alert":
                returnString = context.getResources().getString(R.string.alert_settings_text_low_alert);
                break;

            case "Truck Siren":
                returnString = context.getResources().getString(R.string.alert_settings_text_truck_siren);
                break;

            case "Vibrate Only":
                returnString = context.getResources().getString(R.string.alert_settings_text_vibrate_only);
                break;

            case "Baby Cry":
                returnString = context.getResources().getString(R.string.alert_settings_text_baby_cry);
                break;

            // The short names "High" and "Low" are separate keys from "High Alert" and "Low Alert"
            // above, and each maps to its own resource.
            case "High":
                returnString = context.getResources().getString(R.string.user_high_alert_text);
                break;

            case "Low":
                returnString = context.getResources().getString(R.string.user_low_alert_text);
                break;

            case "Fall Rate":
                returnString = context.getResources().getString(R.string.fall_rate_text);
                break;

            // "Urgent Low" and "Urgent Low Alarm" are different keys with different resources, so
            // one trailing word changes the match.
            case "Urgent Low":
                 returnString = context.getResources().getString(R.string.urgent_low_alarm_text);
                break;

            case "Rise Rate":
                returnString = context.getResources().getString(R.string.rise_rate_text);
                break;

            case "Signal Loss Alert":
                returnString = context.getResources().getString(R.string.signal_loss_alert_text);
                break;

            case "Buzzer Alarm Clock":
                returnString = context.getResources().getString(R.string.alert_settings_text_alarm_clock);
                break;

            case "Short Beeps":
                returnString = context.getResources().getString(R.string.alert_settings_text_short_beeps);
                break;

            case "Urgent Low Alarm":
                returnString = context.getResources().getString(R.string.alert_settings_text_urgent_low_alarm);
                break;

            case "Tacataca":
                returnString = context.getResources().getString(R.string.alert_settings_text_tacataca);
                break;

            case "Door Bell":
                returnString = context.getResources().getString(R.string.alert_settings_text_door_bell);
                break;

            case "Nerd Alert":
                returnString = context.getResources().getString(R.string.alert_settings_text_nerd_alert);
                break;

            case "Beep":
                returnString = context.getResources().getString(R.string.alert_settings_text_beep);
                break;

            case "Sonar Horn":
                returnString = context.getResources().getString(R.string.alert_settings_text_sonar);
                break;

            case "Uh-oh":
                returnString = context.getResources().getString(R.string.alert_settings_text_uh_oh);
                break;

            case "Blamo Dings":
                returnString = context.getResources().getString(R.string.alert_settings_text_blamo);
                break;

            case "Siren":
                returnString = context.getResources().getString(R.string.alert_settings_text_siren);
                break;

            // This is the only case that returns a literal instead of a resource, so it stays in
            // English whatever the device language.
            case "None":
                returnString = "None";
                break;

            case "Dinging":
                returnString = context.getResources().getString(R.string.alert_settings_text_dinging);
                break;

            // Any other spelling, including different capitalisation or extra spaces, ends up
            // here. Callers get null and must check for it before showing the text.
            default:
                returnString = null;
                Log2.error("Alert Sound", "Sound not found: "+alertName);
                break;
        }
        return returnString;
    }
}
