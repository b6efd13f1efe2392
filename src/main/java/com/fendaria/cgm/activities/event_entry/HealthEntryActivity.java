/*
 * Lets the user pick at most one of six health issue rows, each drawn with a checkbox image at its
 * end, and hands the choice back to the caller. m_issueId is the only selection state: it holds
 * the view id of the picked row, or 0 for none. onCreate seeds it from the launch intent,
 * onClickNavigate changes it and redraws the boxes, and onResume redraws from it. onClickSave
 * returns it under "issueId" with RESULT_OK, while onClickCancel returns RESULT_CANCELED with no
 * data.
 */
package com.fendaria.cgm.activities.event_entry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fendaria.cgm.activities.DexListNavView;
import com.fendaria.cgm.activities.R;

public class HealthEntryActivity extends Activity {

    /**
     * Holds the R.id of the selected row, 0 for none, or -1 when the launch intent had no
     * "issueId" extra. onResume passes any positive value straight to findViewById, so it must be
     * one of the six R.id.health_* ids.
     */
    private int m_issueId = 0;
    /**
     * Each flag flips on every tap of its own row, whether that tap checks or clears the box.
     * Tapping another row does not reset it, so after tapping illness and then stress, both
     * m_illness and m_stress are true.
     */
    private boolean m_illness = false;
    private boolean m_stress = false;
    private boolean m_feelHigh = false;
    private boolean m_feelLow = false;
    private boolean m_cycle = false;
    private boolean m_alcohol = false;

    /**
     * Finds the row by id and swaps its trailing image. The id must belong to a DexListNavView in
     * the current layout; otherwise the cast throws, or findViewById returns null and the call
     * throws.
     */
    private void setNavEndImage(int navEntryId, int imageId) {
        DexListNavView listNavView = (DexListNavView) findViewById(navEntryId);
        listNavView.setEndImage(imageId);
    }

    /**
     * No intent is attached, so the caller gets no "issueId" on cancel.
     */
    public void onClickCancel(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Each branch does the same thing for its own row: select it if it is not already selected, or
     * clear the selection if it is, and then draw the other five boxes unchecked. For example,
     * with stress selected, tapping illness sets m_issueId to the illness id and shows only
     * illness checked. Tapping illness again sets m_issueId to 0 and leaves all six unchecked. An
     * id that matches no row changes nothing.
     */
    public void onClickNavigate(View v) {

        int id = v.getId();

        if (R.id.health_illness == id) {
            if (m_issueId != R.id.health_illness) {//Checked off
                m_issueId = (R.id.health_illness);
                setNavEndImage(R.id.health_illness, R.drawable.ic_check_box_checked);
            } else {//Checked on
                m_issueId = (0);
                setNavEndImage(R.id.health_illness, R.drawable.ic_check_box_unchecked);
            }
            m_illness = !m_illness;
            // Unchecking the other five rows keeps at most one box drawn as checked, matching the
            // single id in m_issueId. The tapped row is not in this list, so its image set above
            // stays.
            setNavEndImage(R.id.health_stress, R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.health_feel_high, R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.health_feel_low, R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.health_cycle, R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.health_alcohol, R.drawable.ic_check_box_unchecked);

        } else if (id == R.id.health_stress) {
            if (m_issueId != R.id.health_stress) {//Checked off
                m_issueId = (R.id.health_stress);
                setNavEndImage(R.id.health_stress, R.drawable.ic_check_box_checked);
            } else {//Checked on
                m_issueId = (0);
                setNavEndImage(R.id.health_stress, R.drawable.ic_check_box_unchecked);
            }
            m_stress = !m_stress;
            setNavEndImage(R.id.health_illness, R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.health_feel_high, R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.health_feel_low, R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.health_cycle, R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.health_alcohol, R.drawable.ic_check_box_unchecked);

        } else if (id == R.id.health_feel_high) {
            if (m_issueId != R.id.health_feel_high) {//Checked off
                m_issueId = (R.id.health_feel_high);
                setNavEndImage(R.id.health_feel_high, R.drawable.ic_check_box_checked);
            } else {//Checked on
                m_issueId = (0);
                setNavEndImage(R.id.health_feel_high, R.drawable.ic_check_box_unchecked);
            }
            m_feelHigh = !m_feelHigh;
            setNavEndImage(R.id.health_illness, R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.health_stress, R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.health_feel_low, R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.health_cycle, R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.health_alcohol, R.drawable.ic_check_box_unchecked);

        } else if (id == R.id.health_feel_low) {
            if (m_issueId != R.id.health_feel_low) {//Checked off
                m_issueId = (R.id.health_feel_low);
                setNavEndImage(R.id.health_feel_low, R.drawable.ic_check_box_checked);
            } else {//Checked on
                m_issueId = (0);
                setNavEndImage(R.id.health_feel_low, R.drawable.ic_check_box_unchecked);
            }
            m_feelLow = !m_feelLow;
            setNavEndImage(R.id.health_illness, R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.health_stress, R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.health_feel_high, R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.health_cycle, R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.health_alcohol, R.drawable.ic_check_box_unchecked);

        } else if (id == R.id.health_cycle) {
            if (m_issueId != R.id.health_cycle) {//Checked off
                m_issueId = (R.id.health_cycle);
                setNavEndImage(R.id.health_cycle, R.drawable.ic_check_box_checked);
            } else {//Checked on
                m_issueId = (0);
                setNavEndImage(R.id.health_cycle, R.drawable.ic_check_box_unchecked);
            }
            m_cycle = !m_cycle;
            setNavEndImage(R.id.health_illness, R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.health_stress, R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.health_feel_high, R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.health_feel_low, R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.health_alcohol, R.drawable.ic_check_box_unchecked);

        } else if (id == R.id.health_alcohol) {
            if (m_issueId != R.id.health_alcohol) {//Checked off
                m_issueId = (R.id.health_alcohol);
                setNavEndImage(R.id.health_alcohol, R.drawable.ic_check_box_checked);
            } else {//Checked on
                m_issueId = (0);
                setNavEndImage(R.id.health_alcohol, R.drawable.ic_check_box_unchecked);
            }
            m_alcohol = !m_alcohol;
            setNavEndImage(R.id.health_illness, R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.health_stress, R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.health_feel_high, R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.health_feel_low, R.drawable.ic_check_box_unchecked);
            setNavEndImage(R.id.health_cycle, R.drawable.ic_check_box_unchecked);
        }
    }

    /**
     * Changes -1 (no extra at launch and no tap since) to 0, so the caller only ever receives 0 or
     * a row id.
     */
    public void onClickSave(View v) {
        if (m_issueId == -1) {
            m_issueId = 0;
        }
        // Uses the same "issueId" key that onCreate reads, so sending the returned value back in
        // reopens the screen with that row checked.
        Intent intent = new Intent().putExtra("issueId", m_issueId);
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain all six health rows before onResume looks them up.
        setContentView(R.layout.activity_health_entry);

        if (getIntent() != null) {
            Intent receivedIntent = getIntent();
            // Read once, so a choice made before the activity was paused survives the resume.
            m_issueId = receivedIntent.getIntExtra("issueId", -1);
        }
    }

    /**
     * Runs on every resume, so each box is reset first and then only the chosen issue is checked
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setNavEndImage(R.id.health_illness, R.drawable.ic_check_box_unchecked);
        setNavEndImage(R.id.health_stress, R.drawable.ic_check_box_unchecked);
        setNavEndImage(R.id.health_feel_high, R.drawable.ic_check_box_unchecked);
        setNavEndImage(R.id.health_feel_low, R.drawable.ic_check_box_unchecked);
        setNavEndImage(R.id.health_cycle, R.drawable.ic_check_box_unchecked);
        setNavEndImage(R.id.health_alcohol, R.drawable.ic_check_box_unchecked);

        // Skips both 0 (nothing chosen) and -1 (no extra), so in those cases every box stays
        // unchecked.
        if (m_issueId > 0) {
            setNavEndImage(m_issueId, R.drawable.ic_check_box_checked);
        }
    }
}
