/*
 * Sets up a linked master and slave pair of number pickers whose labels come from int arrays,
 * while the pickers themselves hold indexes into those arrays. configureMaster must run before
 * configureSlave, because configureSlave reads the stored master value. The master's listener
 * calls configureSlavePicker, which needs the picker and values that configureSlave stores. For a
 * limited slave, choosing master index m_masterMaxValue disables the slave and pins it to its
 * first entry; any other index re-enables it.
 */
package com.fendaria.cgm.activities.event_entry;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.NumberPicker;

import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.logging.Log2;

import java.lang.reflect.Field;

/**
 * Configure number pickers for main screen, or dialogs.
 */
public class EventsNumberPickerUtil {

    /**
     * When false, master changes never touch the slave.
     */
    boolean m_limitedSlave = false;
    /**
     * Compared with the master's new index in the listener and with the stored master value in
     * configureSlave; the two match when master values run 0, 1, 2 and so on.
     */
    int m_masterMaxValue = 0;
    int m_masterPickerValue = 0;
    private int m_slavePickerValue = 0;
    private int[] m_slaveValues;
    private NumberPicker m_slavePicker;


    /**
     * Disabling drops the max to 0 so only the first slave entry is shown; enabling restores the
     * full range of m_slaveValues.
     */
    final void configureSlavePicker(boolean on) {
        boolean enableFirst = false;
        if (!m_slavePicker.isEnabled())
            enableFirst = true;

        m_slavePicker.setEnabled(on);
        if (on) {
            m_slavePicker.setMaxValue(m_slaveValues.length - 1);
        }
        else {
            m_slavePicker.setMaxValue(0);
        }
        m_slavePicker.setWrapSelectorWheel(false);
        m_slavePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Only when the picker was disabled on entry is the selection stepped to 1 and back to 0,
        // leaving it on the first entry.
        if (enableFirst) {
            m_slavePicker.setValue(1);
            m_slavePicker.setValue(0);
        }

    }
    // Looks up the divider field of a number picker using reflection
    private static Field getDividerField() throws NoSuchFieldException {
        Field mSelectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");
        mSelectionDivider.setAccessible(true);
        return mSelectionDivider;
    }

    // Passing here the NumberPicker to update the divider color and the color id
    public static void setDividerColor(NumberPicker picker, int color) {
        try {
            // color is a resource id resolved through the picker's context; any lookup or
            // reflection failure is only logged, and the divider keeps its default look.
            ColorDrawable colorDrawable = new ColorDrawable(picker.getContext().getResources().getColor(color));
            getDividerField().set(picker, colorDrawable);
        } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException | NoSuchFieldException e) {
            Log2.warning("UserInterface", "Error changing number picker color", e);
        }
    }


    /**
     * Populates the master numberpicker with values
     */
    public void configureMaster(View view,
                                int id, final int[] values, int masterValue) {

        m_masterPickerValue = masterValue;

        final NumberPicker masterPicker = (NumberPicker) view.findViewById(id);

        masterPicker.setMinValue(0);
        masterPicker.setMaxValue(values.length - 1);
        String[] pickerValues = new String[values.length];

        //automatically set the value based on spinner setting
        for (int i = 0; i < values.length; i++) {
            pickerValues[i] = String.valueOf(values[i]);
            if (values[i] == m_masterPickerValue) {
                // masterValue turns from a raw value into its index, e.g. value 2 in {0..6}
                // becomes index 2; with no match the raw number itself is used as the index.
                masterValue = i;
            }
        }

        masterPicker.setDisplayedValues(pickerValues);
        masterPicker.setWrapSelectorWheel(false);
        masterPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        masterPicker.setValue(masterValue);
        masterPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                m_masterPickerValue = values[newVal];
                if (m_limitedSlave) {
                    if (newVal == m_masterMaxValue) {
                        configureSlavePicker(false);
                    }
                    else {
                        configureSlavePicker(true);
                    }
                }
            }
        });

        setDividerColor(masterPicker, R.color.dex_green);

    }

    public void configureSlave(View view,
                               int id, int[] values, Boolean limitedSlave, int masterMax, int slaveValue) {

        // E.g. a duration of 90 becomes 30.
        if (slaveValue >= 60) {
            //keep only the minutes past the full hours
            m_slavePickerValue = slaveValue % 60;
        }
        else {
            m_slavePickerValue = slaveValue;
        }
        m_limitedSlave = limitedSlave;
        m_masterMaxValue = masterMax;
        m_slaveValues = values;
        m_slavePicker = (NumberPicker) view.findViewById(id);

        m_slavePicker.setMinValue(0);
        m_slavePicker.setMaxValue(m_slaveValues.length - 1);
        String[] pickerValues = new String[m_slaveValues.length];
        //automatically set the value based on spinner setting
        for (int i = 0; i < m_slaveValues.length; i++) {
            pickerValues[i] = String.valueOf(m_slaveValues[i]);
            if (m_slaveValues[i] == m_slavePickerValue) {
                if (m_masterPickerValue == m_masterMaxValue) {
                    configureSlavePicker(false);
                }
                // slaveValue is reused as the matching index, e.g. 30 stored at index 3 gives 3;
                // with no match the original number is kept as the index.
                slaveValue = i;
            }
        }
        m_slavePicker.setValue(slaveValue);
        m_slavePicker.setDisplayedValues(pickerValues);
        m_slavePicker.setWrapSelectorWheel(false);
        m_slavePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The final enable state follows the stored master value, overriding what
        // configureSlavePicker set inside the loop.
        if (m_masterPickerValue == m_masterMaxValue) {
            m_slavePicker.setEnabled(false);
            m_slavePicker.setMaxValue(0);
        }
        else {
            m_slavePicker.setEnabled(true);
            m_slavePicker.setMaxValue(m_slaveValues.length - 1);
        }

        setDividerColor(m_slavePicker, R.color.dex_green);
    }

}
