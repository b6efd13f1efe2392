package com.fendaria.cgm.activities.event_entry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fendaria.cgm.activities.DexDialogBuilder;
import com.fendaria.cgm.activities.DexListNavView;
import com.fendaria.cgm.activities.R;

public class ExerciseEntryActivity extends Activity {
    int[] m_hourValues;
    int[] m_minuteValues;
    // listview selections
    private int m_intensityId = -1;
    // toggled each time the matching intensity is pressed
    private boolean m_lightIntensity = false;
    private boolean m_mediumIntensity = false;
    private boolean m_heavyIntensity = false;
    int m_exerciseDuration = -1;
    TextView m_durationDescriptor;

    /**
     * changes the nav view end image
     */
    private void setNavEndImage(int viewId, int imageId) {
        DexListNavView listView = (DexListNavView) findViewById(viewId);
        listView.setEndImage(imageId);
    }

    /**
     * Update exercise duration after the picker dialog is closed and changes
     * are saved.
     */
    final void updateExerciseDuration(int hours, int minutes) {
        // Builds text like "1 <hour>, 30 <minutes>", and uses the singular strings when the count
        // is 1.
        String timeStringFinal = "";
        String hourString = "";
        String minuteString = "";
        if (hours > 0) {
            hourString = String.valueOf(hours) + " ";
            if (hours > 1) {
                hourString = hourString + getString(R.string.share_screen_text_50);
            }
            else {
                hourString = hourString + getString(R.string.share_screen_text_49);
            }

        }
        if (minutes > 0) {
            String comma = "";
            if (hours > 0) {
                comma = ", ";
            }
            minuteString = String.valueOf(minutes) + " ";
            if (minutes > 1) {
                minuteString = minuteString + getString(R.string.share_screen_text_48);
            }
            else {
                minuteString = minuteString + getString(R.string.share_screen_text_51);
            }

            timeStringFinal = hourString + comma + minuteString;

        }
        else {
            timeStringFinal = hourString;
            minuteString = "";
        }

        // Zero hours and zero minutes show as "0 minutes" instead of an empty label.
        if (hours == 0 && minutes == 0) {
            //if nothing is selected, default to 0 minutes
            minuteString = "0 " + getString(R.string.share_screen_text_48);
            timeStringFinal = minuteString;
        }
        DexListNavView listEndText = (DexListNavView) findViewById(R.id.exercise_duration);
        listEndText.setEndText(timeStringFinal);

        // store the exercise duration in minutes
        m_exerciseDuration = hours * 60 + minutes;

    }

    @Override
    public void finish(){
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Don't do anything or save anything in class; back press is same as
        // cancel press
        super.onBackPressed();
        finish();
    }

    @SuppressWarnings("unused")
    public void onClickCancel(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @SuppressWarnings("unused")
    public void onClickNavigate(View v) {
        int id = v.getId();
        if (R.id.exercise_intensity_light == id) {
            // if the currently selected view is already selected, unselect it,
            // else set this as the new intensity
            if (m_intensityId != R.id.exercise_intensity_light) {
                m_intensityId = R.id.exercise_intensity_light;
                setNavEndImage(R.id.exercise_intensity_light,
                        R.drawable.ic_check_box_checked);
            }
            else {
                m_intensityId = -1;
                setNavEndImage(R.id.exercise_intensity_light,
                        R.drawable.ic_check_box_unchecked);
            }
            // These flags toggle on every press, even when the press changes the selection away
            // from another level, so they can differ from m_intensityId.
            m_lightIntensity = !m_lightIntensity;

            // now that a new selection has been made, unselect the previous
            // selections
            setNavEndImage(R.id.exercise_intensity_medium,
                    R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.exercise_intensity_heavy,
                    R.drawable.ic_check_box_unchecked);
        }
        else if (v.getId() == R.id.exercise_intensity_medium) {
            // if the currently selected view is already selected, unselect it,
            // else set this as the new intensity
            if (m_intensityId != R.id.exercise_intensity_medium) {
                m_intensityId = R.id.exercise_intensity_medium;
                setNavEndImage(R.id.exercise_intensity_medium,
                        R.drawable.ic_check_box_checked);
            }
            else {
                m_intensityId = -1;
                setNavEndImage(R.id.exercise_intensity_medium,
                        R.drawable.ic_check_box_unchecked);
            }
            m_mediumIntensity = !m_mediumIntensity;

            // now that a new selection has been made, unselect the previous
            // selections
            setNavEndImage(R.id.exercise_intensity_light,
                    R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.exercise_intensity_heavy,
                    R.drawable.ic_check_box_unchecked);
        }
        else if (v.getId() == R.id.exercise_intensity_heavy) {
            // if the currently selected view is already selected, unselect it,
            // else set this as the new intensity
            if (m_intensityId != R.id.exercise_intensity_heavy) {
                m_intensityId = R.id.exercise_intensity_heavy;
                setNavEndImage(R.id.exercise_intensity_heavy,
                        R.drawable.ic_check_box_checked);
            }
            else {
                m_intensityId = -1;
                setNavEndImage(R.id.exercise_intensity_heavy,
                        R.drawable.ic_check_box_unchecked);
            }
            m_heavyIntensity = !m_heavyIntensity;

            // now that a new selection has been made, unselect the previous
            // selections
            setNavEndImage(R.id.exercise_intensity_light,
                    R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.exercise_intensity_medium,
                    R.drawable.ic_check_box_unchecked);
        }
        else if (v.getId() == R.id.exercise_duration) {
            new DexDialogBuilder(this)
                    .setContentLayout(R.layout.dialog_time_duration,
                            new DexDialogBuilder.OnCustomLayout() {

                                @Override
                                public void onLayout(View view) {
                                    m_durationDescriptor = (TextView) view.findViewById(R.id.time_duration_descriptor);
                                    m_durationDescriptor.setText(getString(R.string.dex_event_entry_exercise_duration));
                                    //default exercise time duration for dialog
                                    int duration = m_exerciseDuration;
                                    if (duration == -1) {
                                        //if it is not selected, set it to 30 minutes
                                        duration = 30;
                                    }
                                    EventsNumberPickerUtil npu = new EventsNumberPickerUtil();
                                    if (duration < 60) {
                                        //the duration is less than 1 hour, so the hour picker starts at 0
                                        npu.configureMaster(view, R.id.hour_picker, m_hourValues, 0);
                                    }
                                    else {
                                        //the hour picker starts at the number of full hours
                                        npu.configureMaster(view, R.id.hour_picker, m_hourValues, duration / 60);
                                    }

                                    // masterMax 6 matches the last entry of m_hourValues, so the
                                    // 6-hour choice locks the minutes at their first value.
                                    npu.configureSlave(view, R.id.minute_picker, m_minuteValues, true, 6, duration);
                                }
                            }).setPositiveButton(getString(R.string.button_text_save),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Update the main screen with requested time duration
                                    NumberPicker hours = (NumberPicker) view.getRootView().findViewById(R.id.hour_picker);
                                    // The pickers hold indexes, so both are mapped back through
                                    // the value arrays before the duration is computed.
                                    int hourIndex = hours.getValue();
                                    int hourSelection = m_hourValues[hourIndex];
                                    NumberPicker minutes = (NumberPicker) view.getRootView().findViewById(R.id.minute_picker);
                                    int minuteIndex = minutes.getValue();
                                    int minuteSelection = m_minuteValues[minuteIndex];
                                    updateExerciseDuration(hourSelection, minuteSelection);
                                }
                            }).setNegativeButton(getString(R.string.button_text_cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //nothing to do on cancel
                                }
                            })
                    .setLoggingText(getString(R.string.dex_event_entry_exercise_title)).show();

        }
    }

    @SuppressWarnings("unused")
    public void onClickSave(View v) {
        // if no intensity was ever selected, set it to default
        if (m_intensityId == -1) {
            // An unselected intensity is sent as 0, not -1; onResume only restores ids above 0.
            m_intensityId = 0;
        }

        Intent i = new Intent().putExtra("intensityId", m_intensityId);
        // Sent as -1 when no duration was ever saved.
        i.putExtra("exerciseDuration", m_exerciseDuration);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_entry);
        m_hourValues = new int[]{0, 1, 2, 3, 4, 5, 6};
        // The minute values come from a resource array; configureSlave looks up the remainder of
        // the duration in it by exact match.
        m_minuteValues = getResources().getIntArray(R.array.time_duration_minute_values);
        Intent i = getIntent();
        if (i != null)
            m_intensityId = i.getIntExtra("intensityId", -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // make sure all of the selection images are empty before restoring
        // the current selection

        setNavEndImage(R.id.exercise_intensity_light,
                R.drawable.ic_check_box_unchecked);
        setNavEndImage(R.id.exercise_intensity_medium,
                R.drawable.ic_check_box_unchecked);
        setNavEndImage(R.id.exercise_intensity_heavy,
                R.drawable.ic_check_box_unchecked);
        // Restores the current selection on each resume; the intent value is read once at creation.
        if (m_intensityId > 0)
            setNavEndImage(m_intensityId, R.drawable.ic_check_box_checked);
    }


}
