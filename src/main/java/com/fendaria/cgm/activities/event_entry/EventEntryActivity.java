/*
 * Records one set of user-entered events (carbs, insulin, exercise, health) that share a single
 * event time, and saves them through the user data store once the user confirms. Each category has
 * a numeric selection field, where -1 means not selected and 0 means checked with no detail, plus
 * a cached UserEventWrapper rebuilt from that field. Detail values come back from separate entry
 * screens through onActivityResult and are turned into row text and wrapper objects by
 * setEventValues on the following onResume. The date and time pickers move the shared event time,
 * and the save dialog stamps that time onto every non-null wrapper before storing it. finish
 * clears all selections.
 */
package com.fendaria.cgm.activities.event_entry;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fendaria.cgm.activities.ActivitiesConnections;
import com.fendaria.cgm.activities.DexDialogBuilder;
import com.fendaria.cgm.activities.DexListNavView;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.activities.notifications.PersistentNotificationBuilder;
import com.fendaria.cgm.presentation.UserDataStore;
import com.fendaria.cgm.presentation.settings.UserEventWrapper;
import com.fendaria.cgm.alerts.enums.EventSubType;
import com.fendaria.cgm.alerts.enums.EventType2;
import com.fendaria.cgm.time.SystemTime;
import com.flurry.android.FlurryAgent;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

public class EventEntryActivity extends Activity {
    private final String EMPTY_STRING = "";
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to decide
     * which category's result extras to read.
     */
    private final int CARBS_REQUEST_CODE = 0;
    private final int INSULIN_REQUEST_CODE = 1;
    private final int EXERCISE_REQUEST_CODE = 2;
    private final int HEALTH_REQUEST_CODE = 3;
    private Intent m_eventIntent;
    private DexListEventView m_carbsEvent;
    private DexListEventView m_insulinEvent;
    private DexListEventView m_exerciseEvent;
    private DexListEventView m_healthEvent;
    private EventSubType m_exerciseIntensity;
    private EventSubType m_healthIssue;
    /**
     * Becomes true only once a time has been picked. While it is false, onResume and the confirm
     * dialog reset m_eventDateTime to the current time, so an unpicked event time tracks the
     * present.
     */
    boolean m_dateHasBeenSet;
    SystemTime m_eventDateTime;
    String m_carbsEntry = EMPTY_STRING;
    /**
     * -1 means carbs are not selected, 0 means checked with no amount, and a positive value is the
     * gram count returned by the carbs screen.
     */
    int m_carbsValue = -1;
    boolean carbsLongClickPressed = false;
    String m_insulinEntry = EMPTY_STRING;
    /**
     * m_insulinString keeps the text as the insulin screen returned it, so a comma decimal can be
     * shown back in the same style. m_insulinStringValue is the same text with any comma changed
     * to a dot, so Double.valueOf can parse it.
     */
    private String m_insulinString = EMPTY_STRING;
    private String m_insulinStringValue = EMPTY_STRING;
    double m_insulinValue = -1.0;
    boolean insulinLongClickPressed = false;
    String m_exerciseIntensityText = EMPTY_STRING;
    /**
     * Exercise duration from the exercise screen. It is stored as the exercise event's value, and
     * -1 means no result has been received yet.
     */
    private int m_exerciseDuration = -1;
    /**
     * -1 means exercise is not selected, 0 means checked with no intensity, and any other value is
     * compared with the intensity view ids in setExerciseEventValues. m_issueId follows the same
     * scheme for health.
     */
    int m_intensityId = -1;
    boolean exerciseLongClickPressed = false;
    String m_healthIssueText = EMPTY_STRING;
    int m_issueId = -1;
    boolean healthLongClickPressed = false;
    /**
     * Wrappers built whenever a category is checked or its values are applied. A null wrapper
     * means nothing is saved for that category.
     */
    UserEventWrapper m_carbsUserEvent;
    UserEventWrapper m_insulinUserEvent;
    UserEventWrapper m_exerciseUserEvent;
    UserEventWrapper m_healthUserEvent;
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener()
    {
        public void onDateSet(DatePicker view, int year, int month, int day)
        {
            // DatePicker months are 0-based and Joda months are 1-based, hence month+1. Only the
            // date is replaced, so the result keeps the current clock time on the picked day.
            long newDateMS = new DateTime().withDate(year, month+1, day).getMillis();
            long existingDateMS = m_eventDateTime.getTimeInSeconds() * 1000L;
            // The gap between the two instants is applied as a non-negative amount, so the sign
            // picks add or subtract. For example, moving from the 10th back to the 8th at the same
            // time of day subtracts 172800000 ms.
            if (newDateMS > existingDateMS) {
                m_eventDateTime = m_eventDateTime.addMilliseconds(newDateMS - existingDateMS);
            } else {
                m_eventDateTime = m_eventDateTime.subtractMilliseconds(existingDateMS - newDateMS);
            }
            // Picking a date immediately opens the time picker. The date alone does not set
            // m_dateHasBeenSet.
            selectEventTime();
        }
    };
    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener()
    {
        public void onTimeSet(TimePicker view, int hour, int minute)
        {
            // Keeps the event's current day and replaces only the hour and minute, with seconds
            // and millis zeroed. For example, an event at 14:37:20 with 09:05 picked becomes
            // 09:05:00 on the same day, which is earlier, so the else branch subtracts.
            long newDateMS = new DateTime(m_eventDateTime.getTimeInSeconds() * 1000L).withTime(hour, minute, 0, 0).getMillis();
            long existingDateMS = m_eventDateTime.getTimeInSeconds() * 1000L;
            if (newDateMS > existingDateMS) {
                m_eventDateTime = m_eventDateTime.addMilliseconds(newDateMS - existingDateMS);
            } else {
                m_eventDateTime = m_eventDateTime.subtractMilliseconds(existingDateMS - newDateMS);
            }
            setEventDisplayTime(m_eventDateTime);
            // From now on onResume and the confirm dialog no longer overwrite the event time with
            // the current time.
            m_dateHasBeenSet = true;
        }
    };

    /**
     * Resets the numeric selections, subtypes, event time and wrappers. It does not reset the
     * display strings, m_insulinString, m_insulinStringValue or m_dateHasBeenSet. onResume sets
     * m_eventDateTime again before it is used for display.
     */
    private void clearEventValues() {
        m_carbsValue = -1;
        m_insulinValue = -1.0;
        m_intensityId = -1;
        m_issueId = -1;
        m_exerciseIntensity = EventSubType.EventSubTypeNone;
        m_healthIssue = EventSubType.EventSubTypeNone;
        m_eventDateTime = null;
        m_carbsUserEvent = null;
        m_insulinUserEvent = null;
        m_exerciseUserEvent = null;
        m_healthUserEvent = null;
    }

    private UserEventWrapper createUserEvent(final EventType2 eventType, final EventSubType eventSubType, final SystemTime dateTime, final int eventValue){
        UserEventWrapper event = new UserEventWrapper(eventType, eventSubType, dateTime, eventValue);
        return event;
    }

    /**
     * SystemTime holds seconds, so each step multiplies by 1000L to get epoch milliseconds. The
     * long multiplier keeps the product from overflowing int arithmetic.
     */
    final String formattedDateTimeString(SystemTime givenDateTime){
        String dateTimeString;
        // Produces the month and day without the year, and the locale's time format then adds the
        // time of day after a space.
        dateTimeString = DateUtils.formatDateTime(this, givenDateTime.getTimeInSeconds() * 1000L, DateUtils.FORMAT_NO_YEAR);
        LocalDateTime localDateTime = new LocalDateTime(givenDateTime.getTimeInSeconds() * 1000L);
        return dateTimeString + " " + (android.text.format.DateFormat.getTimeFormat(this)).format(localDateTime.toDate());
    }

    /**
     * Uses whatever m_eventIntent the caller has just built. The request code tells
     * onActivityResult which category the result belongs to.
     */
    private void loadActivity(int request_code) {
        startActivityForResult(m_eventIntent, request_code);
    }

    /**
     * Logs an analytics event with the string resource as its name before handing the wrapper to
     * the store. This runs once for each saved category, so saving three events logs three times.
     */
    final void saveEventToDatabase(UserDataStore userDataStore, UserEventWrapper event){
        FlurryAgent.logEvent(getResources().getString(R.string.flurry_evt_EventLogged_User));
        userDataStore.setUserEvent(event);
    }

    private void selectEventDate()
    {
        // The dialog always opens on today, not on the currently chosen event date.
        DateTime givenDateTime = DateTime.now();
        int year = givenDateTime.getYear();
        int month = givenDateTime.getMonthOfYear() - 1;
        int day = givenDateTime.getDayOfMonth();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, datePickerListener, year, month, day);
        // The allowed range runs from one month ago up to 23:59:59 today, so future dates cannot
        // be picked.
        datePickerDialog.getDatePicker().setMinDate(givenDateTime.minusMonths(1).getMillis());
        datePickerDialog.getDatePicker().setMaxDate(givenDateTime.withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).getMillis()); //Today
        datePickerDialog.show();
    }

    final void selectEventTime()
    {
        // Follows the device's 12/24-hour setting. Like the date picker, this dialog starts at the
        // current time rather than the event's time.
        boolean is24HourFormat = android.text.format.DateFormat.is24HourFormat(this) ? true : false;
        DateTime givenDateTime = DateTime.now();
        int hour = givenDateTime.getHourOfDay();
        int minute = givenDateTime.getMinuteOfHour();
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, timePickerListener, hour, minute, is24HourFormat);
        timePickerDialog.show();
    }

    private void setCarbsEventValues() {
        if(m_carbsValue >= 0){
            // A value of 0 gives an empty row text but still counts as checked. A value of 1 uses
            // the singular unit and anything larger uses the plural, so 30 shows as "30" followed
            // by the plural grams string.
            if (m_carbsValue == 0)
                m_carbsEntry = EMPTY_STRING;
            else if (m_carbsValue == 1)
                m_carbsEntry = m_carbsValue + " " + getString(R.string.dex_event_entry_carbs_gram);
            else
                m_carbsEntry = m_carbsValue + " " + getString(R.string.dex_event_entry_carbs_grams);
            m_carbsEvent.setEventEntryText(m_carbsEntry);
            // Rebuilt on each call using the event time as it stands now. The save handler stamps
            // the final time onto the wrapper anyway.
            m_carbsUserEvent = createUserEvent(EventType2.Carbs, EventSubType.EventSubTypeNone, m_eventDateTime, m_carbsValue);
            m_carbsEvent.setChecked();
            ImageView checkBox = (ImageView) m_carbsEvent.findViewById(R.id.dex_event_check_box);
            checkBox.setContentDescription(getString(R.string.dex_event_entry_carbs_checked));
        } else {
            m_carbsEntry = EMPTY_STRING;
            m_carbsEvent.setUnchecked();
            ImageView checkBox = (ImageView) m_carbsEvent.findViewById(R.id.dex_event_check_box);
            checkBox.setContentDescription(getString(R.string.dex_event_entry_carbs_unchecked));
        }
    }

    /**
     * The DexListNavView is looked up on every call, and the formatted date and time go into its
     * end text.
     */
    final void setEventDisplayTime(SystemTime date) {
        String dateTimeString = formattedDateTimeString(date);
        DexListNavView eventTime = (DexListNavView) findViewById(R.id.event_time);
        eventTime.setEndText(dateTimeString);
    }

    /**
     * Rebuilds all four rows and wrappers from the current field values. onResume calls it, so
     * results returned from the entry screens are applied here.
     */
    private void setEventValues()
    {
        setCarbsEventValues();
        setInsulinEventValues();
        setExerciseEventValues();
        setHealthEventValues();
    }

    private void setExerciseEventValues(){
        if(m_intensityId >= 0){
            // If m_intensityId is positive but matches none of the three intensity ids, the
            // previous subtype and text are kept unchanged.
            if (m_intensityId == 0){
                m_exerciseIntensity = EventSubType.EventSubTypeNone;
                m_exerciseIntensityText = EMPTY_STRING;
            } else if(m_intensityId == R.id.exercise_intensity_light){
                m_exerciseIntensity = EventSubType.ExerciseSubTypeLight;
                m_exerciseIntensityText = getString(R.string.dex_event_entry_exercise_intensity_light);
            } else if(m_intensityId == R.id.exercise_intensity_medium){
                m_exerciseIntensity = EventSubType.ExerciseSubTypeMedium;
                m_exerciseIntensityText = getString(R.string.dex_event_entry_exercise_intensity_medium);
            } else if(m_intensityId == R.id.exercise_intensity_heavy){
                m_exerciseIntensity = EventSubType.ExerciseSubTypeHeavy;
                m_exerciseIntensityText = getString(R.string.dex_event_entry_exercise_intensity_heavy);
            }

            TextView exerciseEventEntryText = (TextView) m_exerciseEvent.findViewById(R.id.dex_event_entry_text);
            exerciseEventEntryText.setText(m_exerciseIntensityText);
            // The exercise event's value is the duration, not the intensity. Intensity is carried
            // as the subtype.
            m_exerciseUserEvent = createUserEvent(EventType2.Exercise, m_exerciseIntensity, m_eventDateTime, m_exerciseDuration);
            m_exerciseEvent.setChecked();
            ImageView checkBox = (ImageView) m_exerciseEvent.findViewById(R.id.dex_event_check_box);
            checkBox.setContentDescription(getString(R.string.dex_event_entry_exercise_checked));
        } else {
            m_exerciseIntensity = EventSubType.EventSubTypeNone;
            m_exerciseEvent.setUnchecked();
            ImageView checkBox = (ImageView) m_exerciseEvent.findViewById(R.id.dex_event_check_box);
            checkBox.setContentDescription(getString(R.string.dex_event_entry_exercise_unchecked));
        }
    }

    private void setHealthEventValues(){
        // Same scheme as exercise: 0 is checked with no issue, and each recognised view id maps to
        // one subtype and its label.
        if(m_issueId >= 0){
            if (m_issueId == 0){
                m_healthIssue = EventSubType.EventSubTypeNone;
                m_healthIssueText = EMPTY_STRING;
            } else if(m_issueId == R.id.health_alcohol){
                m_healthIssue = EventSubType.HealthSubTypeAlcohol;
                m_healthIssueText = getString(R.string.dex_event_entry_health_alcohol);
            } else if(m_issueId == R.id.health_cycle){
                m_healthIssue = EventSubType.HealthSubTypeCycle;
                m_healthIssueText = getString(R.string.dex_event_entry_health_cycle);
            } else if(m_issueId == R.id.health_illness){
                m_healthIssue = EventSubType.HealthSubTypeIllness;
                m_healthIssueText = getString(R.string.dex_event_entry_health_illness);
            } else if(m_issueId == R.id.health_feel_low){
                m_healthIssue = EventSubType.HealthSubTypeLowSymptoms;
                m_healthIssueText = getString(R.string.dex_event_entry_health_feel_low);
            } else if(m_issueId == R.id.health_feel_high){
                m_healthIssue = EventSubType.HealthSubTypeHighSymptoms;
                m_healthIssueText = getString(R.string.dex_event_entry_health_feel_high);
            } else if(m_issueId == R.id.health_stress) {
                m_healthIssue = EventSubType.HealthSubTypeStress;
                m_healthIssueText = getString(R.string.dex_event_entry_health_stress);
            }

            TextView healthEventEntryText = (TextView) m_healthEvent.findViewById(R.id.dex_event_entry_text);
            healthEventEntryText.setText(m_healthIssueText);
            // Health events carry no amount, so the value is always 0 and the issue is carried
            // only by the subtype.
            m_healthUserEvent = createUserEvent(EventType2.Health, m_healthIssue, m_eventDateTime, 0);
            m_healthEvent.setChecked();
            ImageView checkBox = (ImageView) m_healthEvent.findViewById(R.id.dex_event_check_box);
            checkBox.setContentDescription(getString(R.string.dex_event_entry_health_checked));
        } else {
            m_healthIssue = EventSubType.EventSubTypeNone;
            m_healthEvent.setUnchecked();
            ImageView checkBox = (ImageView) m_healthEvent.findViewById(R.id.dex_event_check_box);
            checkBox.setContentDescription(getString(R.string.dex_event_entry_health_unchecked));
        }
    }

    private void setInsulinEventValues() {
        // String.matches("") is true only for the empty string, so any non-empty stored text is
        // re-parsed into m_insulinValue. After the checkbox clears it, the -1 sentinel is left
        // alone.
        if(!m_insulinStringValue.matches(""))
            m_insulinValue = Double.valueOf(m_insulinStringValue).doubleValue();

        if(m_insulinValue >= 0){
            // Two decimals are always shown. If the user typed a comma, the dot is swapped back,
            // so "2,5" parses as 2.5, formats as "2.50" and is shown as "2,50".
            String displayString = String.format("%.2f", m_insulinValue);
            if(m_insulinString.contains(",")){
                displayString = displayString.replace(".", ",");
            }
            // Exactly 1 takes the singular unit string, 0 leaves the row text empty while it stays
            // checked, and any other value takes the plural.
            if (m_insulinValue == 0)
                m_insulinEntry = EMPTY_STRING;
            else if(m_insulinValue == 1)
                m_insulinEntry = displayString + " " + getString(R.string.dex_event_entry_insulin_unit);
            else
                m_insulinEntry = displayString + " " + getString(R.string.dex_event_entry_insulin_units);

            TextView insulinEventEntryText = (TextView) m_insulinEvent.findViewById(R.id.dex_event_entry_text);
            insulinEventEntryText.setText(m_insulinEntry);
            // Insulin is stored in hundredths of a unit because the event value is an int. For
            // example, 2.35 becomes 235. The product is rounded to the nearest hundredth before
            // the cast.
            m_insulinUserEvent = createUserEvent(EventType2.Insulin, EventSubType.EventSubTypeNone, m_eventDateTime, (int) Math.round(m_insulinValue * 100));
            m_insulinEvent.setChecked();
            ImageView checkBox = (ImageView) m_insulinEvent.findViewById(R.id.dex_event_check_box);
            checkBox.setContentDescription(getString(R.string.dex_event_entry_insulin_checked));
        } else {
            m_insulinEntry = EMPTY_STRING;
            m_insulinEvent.setUnchecked();
            ImageView checkBox = (ImageView) m_insulinEvent.findViewById(R.id.dex_event_check_box);
            checkBox.setContentDescription(getString(R.string.dex_event_entry_insulin_unchecked));
        }

    }

    private void verifyEventsEntry()
    {
        final DexDialogBuilder dexDialogBuilder = new DexDialogBuilder(this);

        // Builds a confirmation dialog that lists only the selected categories with the event
        // time. Cancel has an empty handler, which closes the dialog and leaves every selection in
        // place for further editing.
        dexDialogBuilder
            .setContentLayout(com.fendaria.cgm.activities.R.layout.dialog_events_is_this_correct, new DexDialogBuilder.OnCustomLayout() {
                public void onLayout(View view) {
                    final TextView carbsText = (TextView) view.findViewById(R.id.dex_carbs_entry);
                    if (m_carbsValue >= 0) {
                        // The " - " separator is added only when there is detail text, so a
                        // checked row with no amount shows just the category label.
                        String separator = m_carbsEntry.trim().isEmpty() ? EMPTY_STRING : " - ";
                        carbsText.setText(getString(R.string.dex_event_entry_carbs) + separator + m_carbsEntry);
                    }
                    else {
                        carbsText.setVisibility(View.GONE);
                    }
                    final TextView insulinText = (TextView) view.findViewById(R.id.dex_insulin_entry);
                    if (m_insulinValue >= 0) {
                        String separator = m_insulinEntry.trim().isEmpty() ? EMPTY_STRING : " - ";
                        insulinText.setText(getString(R.string.dex_event_entry_insulin) + separator + m_insulinEntry);
                    }
                    else {
                        insulinText.setVisibility(View.GONE);
                    }
                    final TextView exerciseText = (TextView) view.findViewById(R.id.dex_exercise_entry);
                    if (m_intensityId >= 0) {
                        String separator = m_exerciseIntensityText.trim().isEmpty() ? EMPTY_STRING : " - ";
                        exerciseText.setText(getString(R.string.dex_event_entry_exercise) + separator + m_exerciseIntensityText);
                    }
                    else {
                        exerciseText.setVisibility(View.GONE);
                    }
                    final TextView healthText = (TextView) view.findViewById(R.id.dex_health_entry);
                    if (m_issueId >= 0) {
                        String separator = m_healthIssueText.trim().isEmpty() ? EMPTY_STRING : " - ";
                        healthText.setText(getString(R.string.dex_event_entry_health) + separator + m_healthIssueText);
                    }
                    else {
                        healthText.setVisibility(View.GONE);
                    }
                    // Without a picked time, the time shown and later saved is the moment the
                    // dialog is laid out.
                    if(!m_dateHasBeenSet)
                        m_eventDateTime = SystemTime.getCurrentSystemTime();
                    final TextView eventTimeText = (TextView) view.findViewById(R.id.dex_event_time);
                    String dateTimeString = formattedDateTimeString(m_eventDateTime);
                    eventTimeText.setText(dateTimeString);
                }})
            .setPositiveButton(getString(R.string.button_text_save), new View.OnClickListener() {public void onClick(View view) {
                // The store is obtained from the shared connections singleton on each save click.
                UserDataStore userDataStore = ActivitiesConnections.instance().getCgmPresentationExtension();
                if (m_carbsUserEvent != null){
                    // Each wrapper may have been created with an earlier time, for example in
                    // onResume before a date was picked. Every wrapper is therefore restamped with
                    // the final m_eventDateTime just before saving, so all saved events share one
                    // time.
                    m_carbsUserEvent.setEventTime(m_eventDateTime);
                    saveEventToDatabase(userDataStore, m_carbsUserEvent);
                }
                if (m_insulinUserEvent != null){
                    m_insulinUserEvent.setEventTime(m_eventDateTime);
                    saveEventToDatabase(userDataStore, m_insulinUserEvent);
                }
                if (m_exerciseUserEvent != null){
                    m_exerciseUserEvent.setEventTime(m_eventDateTime);
                    saveEventToDatabase(userDataStore, m_exerciseUserEvent);
                }
                if (m_healthUserEvent != null){
                    m_healthUserEvent.setEventTime(m_eventDateTime);
                    saveEventToDatabase(userDataStore, m_healthUserEvent);
                }
                // Closing through the overridden finish also clears all selections.
                finish();
            }})
            .setNegativeButton(getString(R.string.button_text_cancel), new View.OnClickListener() {public void onClick(View v) { } })
            .setLoggingText(getString(R.string.main_screen_text_39))
            .show();
    }

    @Override
    public void finish()
    {
        // Values are cleared after the superclass call. A PersistentNotificationBuilder is then
        // constructed with this activity and its result is not kept.
        super.finish();
        clearEventValues();
        new PersistentNotificationBuilder(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results change nothing, so the previous selection for that category
        // stays.
        if(resultCode == RESULT_OK){
            switch(requestCode){
                case CARBS_REQUEST_CODE:
                    // Reads the extra named "carbValue", which defaults to 0, and 0 counts as
                    // checked with no amount.
                    m_carbsValue = data.getIntExtra("carbValue", 0);
                    break;
                case INSULIN_REQUEST_CODE:
                    m_insulinString = data.getStringExtra("insulinValue");
                    // A comma decimal is normalised to a dot before parsing. An empty reply
                    // becomes 0.0, which means checked with no amount.
                    m_insulinStringValue = m_insulinString.replace(",", ".");
                    if(m_insulinStringValue.equals(""))
                        m_insulinValue = 0.0;
                    else
                        m_insulinValue = Double.valueOf(m_insulinStringValue).doubleValue();
                    break;
                case EXERCISE_REQUEST_CODE:
                    // The defaults of 0 mean a reply without these extras still marks exercise as
                    // checked.
                    m_intensityId = data.getIntExtra("intensityId", 0);
                    m_exerciseDuration = data.getIntExtra("exerciseDuration", 0);
                    break;
                case HEALTH_REQUEST_CODE:
                    m_issueId = data.getIntExtra("issueId", 0);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also runs the overridden finish, so values are cleared and the notification builder runs
        // on back navigation too.
        finish();
    }

    /**
     * The cancel control behaves exactly like the back key.
     */
    public void onClickCancel(View view) {
        onBackPressed();
    }

    /**
     * Toggles between -1 (unchecked, wrapper null) and 0 (checked with no amount). Any gram count
     * entered earlier is dropped by this toggle.
     */
    public void onClickCarbsCheckbox(View view){
        if (m_carbsEvent.isChecked()){
            m_carbsValue = -1;
            m_carbsEvent.setUnchecked();
            ImageView checkBox = (ImageView) m_carbsEvent.findViewById(R.id.dex_event_check_box);
            checkBox.setContentDescription(getString(R.string.dex_event_entry_carbs_unchecked));
            m_carbsUserEvent = null;
        }
        else {
            m_carbsValue = 0;
            m_carbsEvent.setChecked();
            ImageView checkBox = (ImageView) m_carbsEvent.findViewById(R.id.dex_event_check_box);
            checkBox.setContentDescription(getString(R.string.dex_event_entry_carbs_checked));
            // The wrapper gets value 0 and the current event time. The time is replaced at save.
            m_carbsUserEvent = createUserEvent(EventType2.Carbs, EventSubType.EventSubTypeNone, m_eventDateTime, m_carbsValue);
        }
    }

    /**
     * Toggles between -1 and 0. A checked row with no intensity produces an Exercise event with no
     * subtype and value 0.
     */
    public void onClickExerciseCheckbox(View view){
        if (m_exerciseEvent.isChecked()){
            m_intensityId = -1;
            m_exerciseEvent.setUnchecked();
            m_exerciseUserEvent = null;
            ImageView checkBox = (ImageView) m_exerciseEvent.findViewById(R.id.dex_event_check_box);
            checkBox.setContentDescription(getString(R.string.dex_event_entry_exercise_unchecked));
        }
        else{
            m_intensityId = 0;
            m_exerciseEvent.setChecked();
            // The wrapper is built with value 0 even if a duration was entered earlier, though the
            // next setEventValues run rebuilds it with m_exerciseDuration.
            m_exerciseUserEvent = createUserEvent(EventType2.Exercise, EventSubType.EventSubTypeNone, m_eventDateTime, 0);
            ImageView checkBox = (ImageView) m_exerciseEvent.findViewById(R.id.dex_event_check_box);
            checkBox.setContentDescription(getString(R.string.dex_event_entry_exercise_checked));
        }
    }

    public void onClickHealthCheckbox(View view){
        if (m_healthEvent.isChecked()){
            m_issueId = -1;
            m_healthEvent.setUnchecked();
            m_healthUserEvent = null;
            ImageView checkBox = (ImageView) m_healthEvent.findViewById(R.id.dex_event_check_box);
            checkBox.setContentDescription(getString(R.string.dex_event_entry_health_unchecked));
        }
        else{
            // Toggles between -1 and 0. When checked, a Health wrapper with no subtype is built.
            m_issueId = 0;
            m_healthEvent.setChecked();
            m_healthUserEvent = createUserEvent(EventType2.Health, EventSubType.EventSubTypeNone, m_eventDateTime, 0);
            ImageView checkBox = (ImageView) m_healthEvent.findViewById(R.id.dex_event_check_box);
            checkBox.setContentDescription(getString(R.string.dex_event_entry_health_checked));
        }
    }

    public void onClickInsulinCheckbox(View view){
        if (m_insulinEvent.isChecked()){
            m_insulinValue = -1;
            // The parse string is also cleared, otherwise setInsulinEventValues would re-parse it
            // and bring back the old dose. m_insulinString is kept, so the insulin screen still
            // receives the old text.
            m_insulinStringValue = EMPTY_STRING;
            m_insulinEvent.setUnchecked();
            ImageView checkBox = (ImageView) m_insulinEvent.findViewById(R.id.dex_event_check_box);
            checkBox.setContentDescription(getString(R.string.dex_event_entry_insulin_unchecked));
            m_insulinUserEvent = null;
        }
        else{
            // 0 means checked with no dose, and the wrapper's value is 0 hundredths.
            m_insulinValue = 0;
            m_insulinEvent.setChecked();
            m_insulinUserEvent = createUserEvent(EventType2.Insulin, EventSubType.EventSubTypeNone, m_eventDateTime, (int) m_insulinValue);
            ImageView checkBox = (ImageView) m_insulinEvent.findViewById(R.id.dex_event_check_box);
            checkBox.setContentDescription(getString(R.string.dex_event_entry_insulin_checked));
        }
    }

    /**
     * Opens the matching entry screen with the current value, or the date picker for the time row.
     */
    public void onClickNavigate(View view){
        int ID = view.getId();

        if (ID == R.id.carbs_entry){
            // A long click toggles the checkbox and returns false, so the click that follows is
            // still delivered. The flag makes that click do nothing once and then resets.
            if (carbsLongClickPressed == false){
                m_eventIntent = new Intent(this, CarbsEntryActivity.class);
                // The current selection is passed so the entry screen can show it. It is sent
                // under "carbsValue", while the reply is read as "carbValue".
                m_eventIntent.putExtra("carbsValue", m_carbsValue);
                loadActivity(CARBS_REQUEST_CODE);
            }
            else{
                carbsLongClickPressed = false;
            }
        }

        else if (ID == R.id.insulin_entry){
            if (insulinLongClickPressed == false){
                m_eventIntent = new Intent(this, InsulinEntryActivity.class);
                // Sends the text as last returned, so a comma decimal goes back unchanged.
                m_eventIntent.putExtra("insulinValue", m_insulinString);
                loadActivity(INSULIN_REQUEST_CODE);
            }
            else{
                insulinLongClickPressed = false;
            }
        }

        else if (ID == R.id.exercise_entry){
            if (exerciseLongClickPressed == false){
                m_eventIntent = new Intent(this, ExerciseEntryActivity.class);
                m_eventIntent.putExtra("intensityId", m_intensityId);
                m_eventIntent.putExtra("exerciseDuration", m_exerciseDuration);
                loadActivity(EXERCISE_REQUEST_CODE);
            }
            else{
                exerciseLongClickPressed = false;
            }
        }

        else if (ID == R.id.health_entry){
            if (healthLongClickPressed == false){
                m_eventIntent = new Intent(this, HealthEntryActivity.class);
                m_eventIntent.putExtra("issueId", m_issueId);
                loadActivity(HEALTH_REQUEST_CODE);
            }
            else{
                healthLongClickPressed = false;
            }
        }
        else if (ID == R.id.event_time)
            selectEventDate();
    }

    public void onClickSave(View view) {
        // With nothing selected, the screen closes without the confirm dialog and nothing is
        // saved.
        if (m_carbsValue < 0 && m_insulinValue < 0 && m_intensityId < 0 && m_issueId < 0)
            finish();
        else
            verifyEventsEntry();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_entry);
        // Leaves m_eventDateTime null. onResume always runs after onCreate and fills it in before
        // any display.
        clearEventValues();
    }

    /**
     * Views are looked up and long-click listeners attached again on each resume. Android delivers
     * onActivityResult just before onResume, so returned values are in place when setEventValues
     * runs here.
     */
    @Override
    public void onResume(){
        super.onResume();

        m_carbsEvent = (DexListEventView) findViewById(R.id.carbs_entry);
        m_carbsEvent.setOnLongClickListener(new View.OnLongClickListener(){
            public boolean onLongClick(View view){
                carbsLongClickPressed = true;
                onClickCarbsCheckbox(view);
                return false;
            }
        });

        m_insulinEvent = (DexListEventView) findViewById(R.id.insulin_entry);
        m_insulinEvent.setOnLongClickListener(new View.OnLongClickListener(){
            public boolean onLongClick(View view){
                insulinLongClickPressed = true;
                onClickInsulinCheckbox(view);
                return false;
            }
        });

        m_exerciseEvent = (DexListEventView) findViewById(R.id.exercise_entry);
        m_exerciseEvent.setOnLongClickListener(new View.OnLongClickListener(){
            public boolean onLongClick(View view){
                exerciseLongClickPressed = true;
                onClickExerciseCheckbox(view);
                return false;
            }
        });

        m_healthEvent = (DexListEventView) findViewById(R.id.health_entry);
        m_healthEvent.setOnLongClickListener(new View.OnLongClickListener(){
            public boolean onLongClick(View view){
                healthLongClickPressed = true;
                onClickHealthCheckbox(view);
                return false;
            }
        });

        // An unpicked event time is refreshed to the current time on every resume, for example
        // after returning from an entry screen.
        if(!m_dateHasBeenSet)
            m_eventDateTime = SystemTime.getCurrentSystemTime();
        
        // Must run after the views are assigned above, since each row update reads them.
        setEventValues();
    }
}
