package com.fendaria.cgm.activities.alertsettings;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.NumberPicker;

import com.fendaria.cgm.activities.MMOLUtil;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.logging.Log2;

import java.lang.reflect.Field;

/**
 * Links a master NumberPicker to a slave picker that has two forms. m_slavePicker shows
 * m_slaveValues and m_slavePicker2 shows the alternate values. Only one of them is visible at a
 * time, depending on the master's position.
 */
public class AlertsNumberPickerUtil
{

    int[] m_slaveAlternateValues;
    NumberPicker m_slavePicker;
    NumberPicker m_slavePicker2;
    int[] m_slaveValues;
    boolean m_limitedSlave = false;
    boolean m_usingAlternates = false;
    int m_masterMaxValue = 0;
    int m_alternateIndicator = 0;
    int m_masterPickerValue = 0;
    private int m_masterPickerIndex = 0;
    private int m_slavePickerValue = 0;

    /**
     * Enables the alternate slave with its full range, or disables it and collapses it to one
     * entry, for example when the master is at its max index. initSkip is taken before enabling so
     * that the reset to 0 only happens when the picker is coming back from disabled.
     */
    final void configureSlavePicker(final boolean configEnable)
    {
        final boolean initSkip = !m_slavePicker2.isEnabled();
        m_slavePicker2.setEnabled(configEnable);
        if (configEnable == true)
        {
            m_slavePicker2.setMaxValue(m_slaveAlternateValues.length - 1);
        }
        else
        {
            m_slavePicker2.setMaxValue(0);
        }
        m_slavePicker2.setWrapSelectorWheel(false);
        m_slavePicker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        if (initSkip)
        {
            // Setting 1 and then 0 forces a real change to index 0, presumably so the wheel
            // redraws after its range changed. It needs at least two alternate values to have any
            // effect.
            m_slavePicker2.setValue(1);
            m_slavePicker2.setValue(0);
            m_slavePicker.setValue(0);
        }
    }

    /**
     * Reads the private NumberPicker field by reflection. Platform versions without that field
     * throw NoSuchFieldException.
     */
    private static Field getDividerField() throws NoSuchFieldException
    {
        Field dividerField;
        dividerField = NumberPicker.class.getDeclaredField("mSelectionDivider");
        dividerField.setAccessible(true);

        return dividerField;
    }

    /**
     * Failures are only logged, so the picker keeps its default divider color.
     */
    public static void setDividerColor(NumberPicker picker, int color)
    {
        try
        {
            ColorDrawable colorDrawable = new ColorDrawable(picker.getContext().getResources().getColor(color));
            getDividerField().set(picker, colorDrawable);
        }
        catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException | NoSuchFieldException e)
        {
            Log2.w("UserInterface", "Error changing number picker color", e);
        }
    }

    /**
     * Maps an index on one slave to the matching index on the other. The alternate list has two
     * extra entries after index 0. For example, plain index 3 maps to alternate index 5, and
     * alternate index 5 maps back to 3. Alternate indices 1 and 2 have no plain match and map to
     * 0.
     */
    final void syncSlaveValues(int newVal)
    {
        // When the master value is 0 the plain slave is the one being moved, so the alternate is
        // kept in step with it. Otherwise the plain slave is synced from the alternate.
        if (m_masterPickerValue == 0)
        {
            m_slavePickerValue = m_slaveValues[newVal];
            int alternateValue = newVal;
            if (newVal != 0)
            {
                alternateValue = newVal + 2;
            }
            m_slavePicker2.setValue(alternateValue);
        }
        else
        {
            // With a single alternate value there is nothing to sync.
            if (m_slaveAlternateValues.length > 1)
            {
                m_slavePickerValue = m_slaveAlternateValues[newVal];
                int slaveValue = 0;
                if (newVal > 2)
                {
                    slaveValue = newVal - 2;
                }
                m_slavePicker.setValue(slaveValue);
            }
        }
    }

    /**
     * configureMaster initializes the master picker, including determining whether values are raw or need translation.
     * For values that should be displayed as is, the method will convert from int to string without translation.
     * @param layout layout containing the picker
     * @param pickerId res id of the master picker
     * @param sourceValues values offered by the picker
     * @param currentSelectedValue value selected on initialization
     * @param isValueRaw (boolean, should be true for values that are displayed as is, false when need translation - ex: Low threshold)
     */
    public void configureMaster(View layout,
                                int pickerId,
                                int[] sourceValues,
                                int currentSelectedValue,
                                boolean isValueRaw)
    {
        // Must be set before the overload runs so its loop can find the matching index. If no
        // source value matches, the first entry is selected.
        m_masterPickerValue = currentSelectedValue;
        configureMaster(layout, pickerId, sourceValues, isValueRaw);
    }

    /**
     * configureMaster initializes the master picker, including determining whether values are raw or need translation.
     * For values that should be displayed as is, the method will convert from int to string without translation.
     * @param layout layout containing the picker
     * @param pickerId res id of the master picker
     * @param sourceValues values offered by the picker
     * @param isValueRaw (boolean, should be true for values that are displayed as is, false when need translation - ex: Low threshold)
     */
    public void configureMaster(View layout,
                                int pickerId,
                                final int[] sourceValues,
                                boolean isValueRaw)
    {
        NumberPicker masterPicker = (NumberPicker)layout.findViewById(pickerId);
        masterPicker.setMinValue(0);
        masterPicker.setMaxValue(sourceValues.length - 1);
        String[] valueSet = new String[ sourceValues.length ];
        int selectedValue = 0;
        for (int i = 0; i < sourceValues.length; i++)
        {
            if (isValueRaw)
            {
                valueSet[i] =  String.valueOf(sourceValues[i]);
            }
            else
            {
                valueSet[i] = MMOLUtil.getDisplayValue(sourceValues[i]);
            }
            if (sourceValues[i] == m_masterPickerValue)
            {
                selectedValue = i;
            }
        }

        masterPicker.setDisplayedValues(valueSet);
        masterPicker.setWrapSelectorWheel(false);
        masterPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        masterPicker.setValue(selectedValue);
        m_masterPickerIndex = selectedValue;
        masterPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                // The stored value is the source value itself, not the index. configureSlave
                // compares the stored index with m_masterMaxValue.
                m_masterPickerValue = sourceValues[newVal];
                m_masterPickerIndex = newVal;
                if (m_limitedSlave)
                {
                    if (newVal == m_masterMaxValue)
                    {
                        configureSlavePicker(false);
                    }
                    else
                    {
                        configureSlavePicker(true);
                    }
                    // At or above the split index the alternate slave is shown. Below it, only
                    // master index 0 brings back the plain slave.
                    if (((newVal >= m_alternateIndicator) && (m_usingAlternates == false)))
                    {
                        m_slavePicker.setVisibility(View.GONE);
                        m_slavePicker2.setVisibility(View.VISIBLE);
                        m_usingAlternates = true;
                    }
                    if (newVal < m_alternateIndicator && (m_usingAlternates == true))
                    {
                        if (newVal == 0)
                        {
                            m_slavePicker.setVisibility(View.VISIBLE);
                            m_slavePicker2.setVisibility(View.GONE);
                            m_usingAlternates = false;
                        }
                        else
                        {
                            m_slavePicker.setVisibility(View.GONE);
                            m_slavePicker2.setVisibility(View.VISIBLE);
                            m_usingAlternates = true;
                        }
                    }
                }
            }
        });
        setDividerColor(masterPicker, R.color.dex_green);
    }

    /**
     * Configure a numberpicker with single or dual ranges
     *
     * @param layout dialog layout containing the number picker
     * @param titlePickerId R.id for the picker that will be the slave
     * @param alternateTitlePickerId R.id for the secondary picker (in invisible if not used)
     * @param sourceValues int array containing all desired values for thisspinner
     *
     * In this use, the value should be displayed as is (raw) so there is no translation
     *
     * @param ctm Boolean to determine if spinner range is limited
     * @param masterMaxValue the index of the "MAX" value for the master slider or other control, if limited
     *              If the master picker is at this value, the slave picker will also be set to this value (or de-activated)
     * @param defaultValue will set the spinner to show this value (taken modulo 60 if >= 60) on start up
     * @param alternateSplitValue index of the start of the alternate control value range
     * @param alternateTime Array of alternate time values.  Starting index should match time with a normal index (1 hour == 1 hour)
     */
    public void configureSlave(View layout,
                               int titlePickerId,
                               int alternateTitlePickerId,
                               int[] sourceValues,
                               Boolean ctm,
                               int masterMaxValue,
                               int defaultValue,
                               int alternateSplitValue,
                               int[] alternateTime)
    {

        // Values of 60 or more are reduced modulo 60
        if (defaultValue >= 60)
        {
            // For example, 90 becomes 30. The result must exist in one of the slave arrays, or
            // index 0 is selected.
            m_slavePickerValue = defaultValue % 60;
        }
        else
        {
            m_slavePickerValue = defaultValue;
        }

        // These fields must be set before the overload below, which reads them.
        m_slaveValues = sourceValues;
        m_alternateIndicator = alternateSplitValue;
        m_slaveAlternateValues = alternateTime;
        configureSlave(layout, titlePickerId, alternateTitlePickerId, sourceValues, ctm, masterMaxValue, true);
    }

    /**
     * Configures a slave numberpicker bound to a master picker
     *
     * In this use, the value should be displayed as is, so no translation is needed
     *
     * @param layout layout containing the pickers
     * @param titlePickerId res id of the title view to be located in the layout
     * @param sourceValues index array of all desired values
     * @param limited booelan to determine if master has a max range
     * @param masterMaxValue the index of max on the master slider (determined above)
     * @param linked booelan to determine if linking is on or off
     */
    public void configureSlave(View layout,
                               int titlePickerId,
                               int alternateTitlePickerId,
                               int[] sourceValues,
                               Boolean limited,
                               int masterMaxValue,
                               boolean linked)
    {
        m_limitedSlave = limited;
        m_masterMaxValue = masterMaxValue;
        // Chooses the initial slave from the master value set earlier by configureMaster, so
        // configureMaster must be called first.
        if (m_masterPickerValue == 0)
        {
            m_usingAlternates = false;
        }
        else
        {
            m_usingAlternates = true;
        }

        m_slavePicker = (NumberPicker)layout.findViewById(titlePickerId);
        m_slavePicker.setMinValue(0);
        m_slavePicker.setMaxValue(m_slaveValues.length - 1);
        m_slavePicker2 = (NumberPicker)layout.findViewById(alternateTitlePickerId);
        m_slavePicker2.setMinValue(0);
        m_slavePicker2.setMaxValue(m_slaveAlternateValues.length - 1);
        if (m_usingAlternates)
        {
            m_slavePicker.setVisibility(View.GONE);
            m_slavePicker2.setVisibility(View.VISIBLE);
        }
        else
        {
            m_slavePicker.setVisibility(View.VISIBLE);
            m_slavePicker2.setVisibility(View.GONE);
        }
        int selectedValue = 0;
        String[] valueSet = new String[m_slaveValues.length];
        for (int j = 0; j < m_slaveValues.length; j++)
        {
            valueSet[j] = String.valueOf(m_slaveValues[j]);
            if (m_slaveValues[j] == m_slavePickerValue)
            {
                if (m_usingAlternates || linked)
                {
                    if (m_masterPickerIndex == m_masterMaxValue)
                    {
                        configureSlavePicker(false);
                    }

                    selectedValue = j;

                }
                else
                {
                    // The value is shifted by the same offset of two that syncSlaveValues uses
                    // between the two lists.
                    selectedValue = 0;
                    if (j != 0)
                    {
                        selectedValue = j - 2;
                    }

                }
            }
        }
        int altSelectedValue = 0;
        String[] altValueSet = new String[m_slaveAlternateValues.length];
        for (int k = 0; k < m_slaveAlternateValues.length; k++)
        {
            altValueSet[k] = String.valueOf(m_slaveAlternateValues[k]);
            if (m_slaveAlternateValues[k] == m_slavePickerValue)
            {
                if (m_usingAlternates || linked)
                {

                    altSelectedValue = k;

                }
                else
                {
                    altSelectedValue = 0;

                    if (k != 0)
                    {
                        altSelectedValue = k + 2;
                    }

                }
            }
        }
        // The value is set before the displayed values. NumberPicker requires the displayed array
        // length to cover the max value, which was set above.
        m_slavePicker.setValue(selectedValue);
        m_slavePicker.setDisplayedValues(valueSet);
        m_slavePicker.setWrapSelectorWheel(false);
        m_slavePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        m_slavePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {

                // With equal-length lists the two slaves are not synced.
                if (m_slaveValues.length != m_slaveAlternateValues.length)
                {
                    syncSlaveValues(newVal);
                }
            }
        });

        m_slavePicker2.setValue(altSelectedValue);
        m_slavePicker2.setDisplayedValues(altValueSet);
        m_slavePicker2.setWrapSelectorWheel(false);
        m_slavePicker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        m_slavePicker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                if (m_slaveValues.length != m_slaveAlternateValues.length)
                {
                    syncSlaveValues(newVal);
                }
            }
        });

        // A single-entry list gets locked when the master is at its max value.
        if (m_slaveValues.length == 1 || m_slaveAlternateValues.length == 1)
        {
            if (m_masterPickerIndex == m_masterMaxValue)
            {
                m_slavePicker.setEnabled(false);
                m_slavePicker.setMaxValue(0);
            }
            else
            {
                m_slavePicker.setEnabled(true);
                m_slavePicker.setMaxValue(m_slaveValues.length - 1);
            }
        }

        setDividerColor(m_slavePicker, R.color.dex_green);
        setDividerColor(m_slavePicker2, R.color.dex_green);

    }

}
