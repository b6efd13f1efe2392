package com.fendaria.cgm.activities.event_entry;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.fendaria.cgm.activities.controls.AutoFitTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Limits the edit text box input to a number of digits after the decimal separator
 * and to values between 0 and 250
 */
class InsulinEntryDecimalTextWatcher implements TextWatcher {
    /**
     * Text and cursor position taken just before the latest edit, used to undo an edit that is not
     * allowed.
     */
    private int m_CursorPosition;
    private int m_DigitsAfterZero;
    private String m_PreviousValue;
    /**
     * Set while the old text is being put back, so the edit caused by setText is not checked or
     * saved again.
     */
    private boolean m_RestoringPreviousValueFlag;
    private EditText m_EditText;
    private AutoFitTextView entryText;

    public InsulinEntryDecimalTextWatcher(AutoFitTextView entryText, EditText editText,
                                          int digitsAfterZero) {
        m_DigitsAfterZero = digitsAfterZero;
        this.entryText = entryText;
        m_EditText = editText;
        m_PreviousValue = "";
        m_RestoringPreviousValueFlag = false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Drop a second decimal separator typed at the end
        if (s.length() > 0 && s.length() < 5) {
            String previousText = s.toString();
            String lastChar = previousText.substring(previousText.length() - 1);
            if (lastChar.equals(",") || lastChar.equals(".")) {
                String cropped = previousText.substring(0, previousText.length() - 1);
                if (cropped.contains(",") || cropped.contains(".")) {
                    s = new SpannableStringBuilder(cropped);
                }
            }
        }
        // Text that fails the digits check is restored before its range is read, as it may not be
        // a number (for example "1,25,").
        if (!m_RestoringPreviousValueFlag) {
            if (!isValid(s.toString()))
            {
                m_RestoringPreviousValueFlag = true;
                restorePreviousValue();
            }
            else if (!isNumberInRange(s.toString())) {
                m_RestoringPreviousValueFlag = true;
                restorePreviousValue();
            }
        } else {
            // This callback came from restorePreviousValue's own setText, so the flag is cleared
            // and nothing is checked.
            m_RestoringPreviousValueFlag = false;
        }
    }

    /**
     * Checks if the string represents a number between 0 and 250
     * @param value The number to be checked if within range
     * @return True if within range, false if not
     */
    private boolean isNumberInRange(String value) {
        String valueWithDots = value.replace(",", ".");
        // A lone separator or empty text counts as in range so the user can keep typing, for
        // example "." then ".5".
        if (valueWithDots.equals("") || valueWithDots.equals(".") || valueWithDots.equals(","))
        {
            return true;
        } else {
            if ((Float.valueOf(valueWithDots) >= 0) && (Float.valueOf(valueWithDots) <= 250)) {
                return true;
            } else {
                return false;
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Does not record the text while restoring, so the saved value is still the last valid
        // one.
        if (!m_RestoringPreviousValueFlag) {
            m_PreviousValue = s.toString();
            m_CursorPosition = m_EditText.getSelectionStart();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Make shortcut text appear or disappear depending on the text
        if (m_EditText.getText().toString().matches("")) {
            entryText.setVisibility(View.VISIBLE);
            m_EditText.setGravity(Gravity.START);
        }
        else
        {
            entryText.setVisibility(View.INVISIBLE);
            m_EditText.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        // Drop a second decimal separator typed at the end
        if (count > 0 && s.length() > 0 && s.length() < 5) {
            char changedChar = s.charAt(start + count - 1);
            if (changedChar == ',' || changedChar == '.') {
                String previousText = s.toString();
                String croppedText = previousText.substring(0, previousText.toString().length() - 1);
                if (croppedText.contains(",") || croppedText.contains(".")) {
                    m_EditText.setText(croppedText);
                    m_EditText.setSelection(croppedText.length());
                }
            }
        }
    }

    /**
     * Checks if the input has at most the allowed number of digits after the decimal separator
     * @param value The number to be checked
     * @return True if the value is valid, false if not
     */
    private boolean isValid(String value) {
        String coeficientPattern;

        // Allows digits with an optional "." and up to m_DigitsAfterZero digits after it. The "||"
        // adds an empty alternative, and a lone "." is also allowed. With 2 digits allowed,
        // "12.34" and "." match but "1.234" does not.
        coeficientPattern = "[0-9]*(\\.[0-9]{0," + m_DigitsAfterZero + "})?||(\\.)?";
        Pattern pattern2 = Pattern.compile(coeficientPattern);
        // Same rule as above with a comma, so each string may use only one kind of separator.
        coeficientPattern = "[0-9]*(,[0-9]{0," + m_DigitsAfterZero + "})?||(,)?";
        Pattern pattern3 = Pattern.compile(coeficientPattern);

        Matcher matcher2 = pattern2.matcher(value);
        Matcher matcher3 = pattern3.matcher(value);

        if(matcher2.matches() || matcher3.matches())
        {
            return true;
        }

        return false;
    }

    private void restorePreviousValue() {
        // If the whole text is exactly one of these symbols, it is not reverted and stays in the
        // field.
        String[] invalidExceptions = new String[]{"/", ";", ":", "\\", "*", "#", "\"", ">", "/*", "-"};
        boolean invalidCharFound = false;

        // Text that is exactly one of these symbols is left as it is
        for (String invalidEx : invalidExceptions) {
            if (m_EditText.getText().toString().equals(invalidEx)) {
                invalidCharFound = true;
                break;
            }
        }

        if(!invalidCharFound)
        {
            m_EditText.setText(m_PreviousValue);
            // Puts back the cursor position taken before the edit, which fits the restored text.
            m_EditText.setSelection(m_CursorPosition);
        }
    }

}
